package de.mirorix.api;

import com.google.c.k;

public class AppOptions {

	private boolean autoOptimize;

	private boolean silent;

	private k gson;

	/**
	 * Copies the builder's values; afterwards only autoOptimize can change, through
	 * setAutoOptimize.
	 */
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

	public boolean isSilent() {
		return silent;
	}

	public k getGson() {
		return gson;
	}

	public static AppOptionsBuilder builder() {
		return new AppOptionsBuilder();
	}
}
