/*
 * Collects option values through chained setters that each return this, then build passes itself
 * to the AppOptions constructor, which copies the fields.
 */
package de.mirorix.api;

import com.google.gson.Gson;

public class AppOptionsBuilder {

	boolean autoOptimize = false;

	boolean silent = false;

	/**
	 * Stays null unless setGson is called.
	 */
	Gson gson;

	public AppOptionsBuilder setSilent(final boolean silent) {
		this.silent = silent;
		return this;
	}

	public AppOptionsBuilder setGson(final Gson gson) {
		this.gson = gson;
		return this;
	}

	public AppOptions build() {
		return new AppOptions(this);
	}
}
