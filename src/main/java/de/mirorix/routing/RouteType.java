package de.mirorix.routing;

/**
 * What a route may use: the way network, or lifts and pistes inside a ski resort.
 */
public enum RouteType {
    Ways,
    LiftsAndPists
}
