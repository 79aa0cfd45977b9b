package de.mirorix.navigation;

import android.net.Uri;

/**
 * Reads the lists that a menu uri carries as comma separated query parameters, e.g.
 * "shortcut://tour/12?sourceIds=3,4&regions=Saarland".
 */
final class UriParams {

    private UriParams() {
    }

    /**
     * @return the ids of the sources, or null if the uri names none
     */
    static String[] getSourceIds(String uri) {
        return getList(uri, "sourceIds");
    }

    /**
     * @return the names of the regions, or null if the uri names none
     */
    static String[] getRegions(String uri) {
        return getList(uri, "regions");
    }

    static String[] getList(String uri, String name) {
        String value = Uri.parse(uri).getQueryParameter(name);
        return value != null && value.length() > 0 ? value.split(",") : null;
    }
}
