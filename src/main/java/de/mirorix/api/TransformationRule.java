package de.mirorix.api;

import java.lang.reflect.Type;

/**
 * How a DataProvider reads objects of type T that are stored in another form: it reads the
 * transformable interface type and transforms each read object; the wrapper type is the
 * container the stored objects come in.
 */
public class TransformationRule<T> {

	private final Class<? extends TransformableObject<T>> interfaceType;
	private final Class<?> wrapperType;

	public TransformationRule(Class<? extends TransformableObject<T>> interfaceType, Class<?> wrapperType) {
		this.interfaceType = interfaceType;
		this.wrapperType = wrapperType;
	}

	public Type getInterfaceType() {
		return interfaceType;
	}

	public Class<?> getWrapperType() {
		return wrapperType;
	}
}
