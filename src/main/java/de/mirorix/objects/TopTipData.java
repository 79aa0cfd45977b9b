package de.mirorix.objects;

/**
 * An object reference of a top-tip category.
 */
class TopTipData {
    String id;
}
