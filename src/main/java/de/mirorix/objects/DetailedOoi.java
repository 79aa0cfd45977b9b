package de.mirorix.objects;

/**
 * An object of interest whose details have been or can be loaded.
 */
public class DetailedOoi extends Ooi {
}
