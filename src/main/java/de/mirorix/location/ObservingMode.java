/*
 * Tracks LocationTracker's registration: none, the five-minute GPS and network updates, or
 * one-second GPS.
 */
package de.mirorix.location;

enum ObservingMode {
	NONE, COARSE, FINE;
}
