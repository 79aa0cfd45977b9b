package de.mirorix.ar;

/**
 * What the live view shows, passed by name as the "armode" extra.
 */
public enum ArMode {
    /**
     * The objects of the "ar_tourorpois" extra.
     */
    TOURORPOIS
}
