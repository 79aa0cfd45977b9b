package de.mirorix.location;

/**
 * A client of LocalService that watches the POIs of its config; LocalService unbinds it once all
 * of them are reached.
 */
public interface ProximityAlert {

	ProximityAlertConfig getAlertConfig();

	void unbind();
}
