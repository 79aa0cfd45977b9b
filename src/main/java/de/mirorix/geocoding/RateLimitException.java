package de.mirorix.geocoding;

/**
 * The geocoding service refused the request because too many were made.
 */
class RateLimitException extends Exception {
}
