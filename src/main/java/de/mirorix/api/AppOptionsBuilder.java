package de.mirorix.api;

import com.google.c.k;

/**
 * Both flags default to false and gson to null until set; autoOptimize has no setter.
 */
public class AppOptionsBuilder {

	boolean autoOptimize = false;

	boolean silent = false;

	k gson;

	public AppOptionsBuilder setSilent(final boolean silent) {
		this.silent = silent;
		return this;
	}

	public AppOptionsBuilder setGson(final k gson) {
		this.gson = gson;
		return this;
	}

	public AppOptions build() {
		return new AppOptions(this);
	}
}
