/*
 * Holds option values copied once from an AppOptionsBuilder at construction; autoOptimize and
 * wrapperType can be changed later through setters, while silent and the Gson instance stay fixed.
 */
package de.mirorix.api;

import com.google.gson.Gson;

public class AppOptions {

	private boolean autoOptimize;

	private boolean silent;

	private Gson gson;

	/**
	 * Not copied from the builder, so it stays null until setWrapperType is called.
	 */
	private Class<?> wrapperType;

	protected AppOptions(final AppOptionsBuilder builder) {
		autoOptimize = builder.autoOptimize;
		silent = builder.silent;
		gson = builder.gson;
	}

	public boolean isAutoOptimize() {
		return autoOptimize;
	}

	public void setAutoOptimize(final boolean autoOptimize) {
		this.autoOptimize = autoOptimize;
	}

	/**
	 * The class a provider reads in place of the requested one when a transformation applies.
	 */
	public void setWrapperType(final Class<?> wrapperType) {
		this.wrapperType = wrapperType;
	}

	public Class<?> getWrapperType() {
		return wrapperType;
	}

	public boolean isSilent() {
		return silent;
	}

	public Gson getGson() {
		return gson;
	}

	public static AppOptionsBuilder builder() {
		return new AppOptionsBuilder();
	}
}
