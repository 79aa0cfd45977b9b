package de.mirorix.api;

/**
 * Whether stored content is loaded again from the server.
 */
public enum RefreshMode {
	/** Always from the server. */
	FORCE_REFRESH,
	/** Only when the stored copy is older than its freshness period. */
	REFRESH_OUTDATED
}
