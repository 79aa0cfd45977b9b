package com.app.common;

/**
 * The state of an ApiClientHelper's connection to Play services.
 */
public enum ConnectionState {
    DISCONNECTED,
    /** Connected, with the helper's own set-up done. */
    INITIALIZED,
    FAILED
}
