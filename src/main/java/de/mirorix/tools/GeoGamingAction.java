/*
 * Game actions, each carrying a fixed integer code from 1 to 3.
 */
package de.mirorix.tools;

enum GeoGamingAction {
	OPEN_TOUR(1), OPEN_STATION(2), STOP(3);

	private int value;

	GeoGamingAction(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
