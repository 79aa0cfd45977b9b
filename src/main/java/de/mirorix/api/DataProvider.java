package de.mirorix.api;

import de.mirorix.util.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A DataProvider reads and writes application specific data from and to a source.<br>
 * Every source you'd like to read or write application specific data should extend this DataProvider.
 * If you write your own provider then keep in mind, that your implementation will only be directly responsible for accessing your source.
 * 
 * @see #canRead()
 * @see #canWrite()
 */
public abstract class DataProvider {
	/**
	 * Listeners are called in registration order; null entries are skipped.
	 */
	private List<ProviderWriteListener> listeners = new ArrayList<ProviderWriteListener>();
	private List<ProviderTransformListener> transformListeners = new ArrayList<ProviderTransformListener>();
	private TransformationRegistry transformations = new TransformationRegistry();
	private boolean transformationEnabled = false;

	/**
	 * Get the name of this resource accessor. Colliding names should not be used.
	 * 
	 * @return the name of this resource access
	 */
	public abstract String getName();

	public void addListener(ProviderWriteListener providerWriteListener) {
		if (!listeners.contains(providerWriteListener)) {
			listeners.add(providerWriteListener);
		}
	}

	public void addTransformListener(ProviderTransformListener providerTransformListener) {
		if (!transformListeners.contains(providerTransformListener)) {
			transformListeners.add(providerTransformListener);
		}
	}
	
	public void setTransformationEnabled(boolean enabled) {
		transformationEnabled = enabled;
	}

	public <T> void registerTransformation(Class<T> serializedClass, TransformationRule<T> transformationRule) {
		transformations.register(serializedClass, transformationRule);
	}
	
	/**
	 * Check if this provider is readable and implements {@link #loadRaw(String, Type, AppOptions)}.
	 * 
	 * @return true if this supports reading from the data source
	 */
	public abstract boolean canRead();

	/**
	 * Check if this provider is writeable and implements {@link #saveRaw(String, Object, AppOptions)}.
	 * 
	 * @return true if this supports writing to the data source
	 */
	public abstract boolean canWrite();

	/**
	 * Writes the object to the source using the provider-specific representation. This shouldn't be called directly
	 * 
	 * @param path resolved path resource path (use {@link #resolvePath(String)} for resolving it) 
	 * @param o the object to be saved
	 * @param options storage options
	 * @throws IOException if the source can't be accessed properly
	 */
	protected abstract <T> void saveRaw(String path, T o, AppOptions options) throws IOException;

	/**
	 * Writes a collection of objects to the source using the provider-specific representation. This shouldn't be called directly.
	 * 
	 * @param path resolved path to the source (use {@link #resolvePath(String)} for resolving it)
	 * @param collection the collection of objects to be saved
	 * @param options storage options
	 * @throws IOException if the source can't be accessed properly
	 */
	protected abstract <T> void saveRawAll(String path, Collection<T> collection, AppOptions options) throws IOException;

	/**
	 * Resolve a user-defined file-path to a targeted path or name depending on the {@link DataProvider} type. Default implementations returns the path unchanged. 
	 * @param path the path, might be relative
	 * @return the resolved path
	 */
	public String resolvePath(String path) {
		return path;
	}

	/**
	 * Returns the desired object based on the specified identifier.
	 * Note that the user shouldn't call this directly. Use {@link #read(String, Class)} instead!
	 * 
	 * @param path the resolved path of the desired object
	 * @param type the object type class to attempt to deserialize
	 * @param options load options
	 * @return the desired object or null of the given object does not exist
	 */
	protected abstract <T> T loadRaw(String path, Type type, AppOptions options);

	protected abstract <T> void loadRawInto(String path, Type type, Set<Integer> desiredIdSet, Collection<T> collection,
		AppOptions restrictions) throws IOException;

	@SuppressWarnings("unchecked")
	public <T> void write(String path, T o) throws IOException {
		// Null options reach saveRaw unchanged; unlike read, write supplies no default options.
		write(path, o, null);
	}

	@SuppressWarnings("unchecked")
	public <T> void write(String path, T o, AppOptions options) throws IOException {
		if (!canWrite()) {
			throw new IOException("Provider " + getName() + " doesn't support writing");
		}
		String resolvedPath = resolvePath(path);
		// Listeners are told only after saveRaw returned, and get both the caller's path and the
		// resolved one; an IOException skips them.
		saveRaw(resolvedPath, o, options);
		for (ProviderWriteListener listener : listeners) {
			if (listener != null) {
				listener.onWritten(getName(), path, resolvedPath, o);
			}
		}
	}

	public <T> void writeAll(String path, Collection<T> collection) throws IOException {
		writeAll(path, collection, null);
	}

	public <T> void writeAll(String path, Collection<T> collection, AppOptions options) throws IOException {
		if (!canWrite()) {
			throw new IOException("Provider " + getName() + " doesn't support writing");
		}
		String resolvedPath = resolvePath(path);
		saveRawAll(resolvedPath, collection, options);
		for (ProviderWriteListener listener : listeners) {
			if (listener != null) {
				listener.onWritten(getName(), path, resolvedPath, collection);
			}
		}
	}

	/**
	 * @see #read(String, Class)
	 */
	public <T> T read(String path, Class<T> type, AppOptions options) throws IOException {
		if (!canRead()) {
			throw new IOException("Provider " + getName() + " doesn't support reading");
		}
		// Defaults are needed because the transformation branch writes the wrapper type into the
		// options.
		if (options == null) {
			options = AppOptions.builder().build();
		}
		Logger.debug(getClass(), getName() + " loading generic object: " + type.getCanonicalName() + " transformationEnabled? " + transformationEnabled + " hasApplyingRule? " + transformations.hasRule(type, path));
		String resolvedPath = resolvePath(path);
		Object out;

		// A registered rule is ignored while transformation is disabled.
		if (transformationEnabled && transformations.hasRule(type, path)) {
			Logger.debug(getClass(), "Trying to deserialize a transformed object.");
			TransformationRule<T> tr = transformations.getRule(type);
			Logger.debug(getClass(), "transformable generic interface type: " + tr.getInterfaceType() + ". Consuming wrapper: " + tr.getWrapperType());
			// This changes the options object passed in, so a caller reusing shared options sees
			// the wrapper type afterwards.
			options.setWrapperType(tr.getWrapperType());
			// Loads the rule's interface type instead of the requested type; the transformed
			// result is what gets returned.
			TransformableObject w = (TransformableObject) loadRaw(resolvedPath, tr.getInterfaceType(), options);
			if (w == null) {
				// still unable to load the transformable object -> has not been saved
				throw new IOException ("Failed to load transformable object");
			}
			out = w.transform();
			if (out == null) {
				throw new IOException ("Failed to transform object. transform() returned null.");
			}

			// Transform listeners receive the wrapper and the result before write listeners get
			// onRead.
			for (ProviderTransformListener pt : transformListeners) {
				if (pt != null) {
					pt.onTransformed(w, out);
				}
			}
			for (ProviderWriteListener listener : listeners) {
				if (listener != null) {
					listener.onRead(getName(), path, resolvedPath, out);
				}
			}
		}
		else { // if no transformation is applicable and allowed, load directly
			out = loadRaw(resolvedPath, type, options);
			// A null from loadRaw becomes an IOException, so read never returns null on either
			// branch.
			if (out == null) {
				// unable to load the object -> has not been saved
				throw new IOException ("Failed to load object " + path);
			}
			for (ProviderWriteListener listener : listeners) {
				if (listener != null) {
					listener.onRead(getName(), path, resolvedPath, out);
				}
			}
		}
		// TODO if there is no rule - should we throw an exception? Or maybe check if given class has implemented TransformableObject at all?
		return (T) out;
	}

	/**
	 * Returns the object stored under the specified identifier.
	 * 
	 * @param path the path to the desired object
	 * @param type the type class of the desired object
	 * @return the loaded object
	 */
	public <T> T read(String path, Class<T> type) throws IOException {
		return read(path, type, null);
	}


	public <T> void readInto(String path, Class<T> type, Collection<T> collection) throws IOException {
		readInto(path, type, null, collection, null);
	}

	public <T> void readInto(String path, Class<T> type, Collection<T> collection, AppOptions options) throws IOException {
		readInto(path, type, null, collection, options);
	}

	public <T> void readInto(String path, Class<T> type, Set<Integer> idSet, Collection<T> collection) throws IOException {
		readInto(path, type, idSet, collection, null);
	}

	@SuppressWarnings("unchecked")
	public <T> void readInto(String path, Class<T> type, Set<Integer> idSet, Collection<T> collection, AppOptions options) throws IOException {
		if (!canRead()) {
			throw new IOException("Provider " + getName() + " doesn't support reading");
		}
		if (options == null) {
			options = (new AppOptionsBuilder()).build();
		}
		String resolvedPath = resolvePath(path);

		// On this branch any exception, including IOException from loadRawInto, is caught and
		// passed to the caller as an IOException, and the collection may be partly filled; the plain
		// branch lets IOException through.
		if (transformationEnabled && transformations.hasRule(type, path)) {
			Logger.debug(getClass(), "Trying to deserialize a transformed object.");
			// TODO suboptimal impl, because the 2nd parameter here maybe should be assumed as the object type and not a collection of an
			// object type.
			try {
				TransformationRule<T> tr = transformations.getRule(type);
				Logger.debug(getClass(), "transformable generic interface type: " + tr.getInterfaceType() + ". Consumes wrapper " + tr.getWrapperType());
				options.setWrapperType(tr.getWrapperType());
				Collection<TransformableObject> c = new ArrayList<TransformableObject>();
				loadRawInto(resolvedPath, tr.getInterfaceType(), idSet, c, options);
				for (TransformableObject w : c) {
					// A null from transform() is added as is, unlike read, which throws.
					T out = (T) w.transform();
					// notify listeners that an object has been transformed
					for (ProviderTransformListener pt : transformListeners) {
						if (pt != null) {
							pt.onTransformed(w, out);
						}
					}
					collection.add(out);
				}
				for (ProviderWriteListener listener : listeners) {
					if (listener != null) {
						listener.onRead(getName(), path, resolvedPath, collection);
					}
				}
			}
			catch (Exception e) {
				throw new IOException("Failed to load transformable objects " + path, e);
			}
		}
		else {
			loadRawInto(resolvedPath, type, idSet, collection, options);
			for (ProviderWriteListener listener : listeners) {
				if (listener != null) {
					listener.onRead(getName(), path, resolvedPath, collection);
				}
			}
		}
	}
}
