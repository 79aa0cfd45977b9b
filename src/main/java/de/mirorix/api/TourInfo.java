package de.mirorix.api;

import de.mirorix.framework.OAModel;

/**
 * One of the user's lists of tours and POIs: its id and name.
 */
@OAModel
public class TourInfo {

	private String id;
	private String name;

	TourInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getBasketId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
