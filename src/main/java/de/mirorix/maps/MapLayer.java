package de.mirorix.maps;

import de.mirorix.application.AppSettings;

/**
 * The layers a map can show. Base maps lie at z-index 0 and the way overlays above them; their
 * tiles come from the content server under "tiles/<key>/<zoom>/<x>/<y>.png". The avalanche report
 * layer has no tiles of its own.
 */
public enum MapLayer {
    OUTDOORACTIVE_SUMMER("summer", 0),
    OUTDOORACTIVE_WINTER("winter", 0),
    MIRORIX_OSM_WINTER("osm_winter", 0),
    TOPO_LAYER("topo", 0),
    SWISSTOPO("swisstopo", 0),
    OA_HIKING_WAYS_LAYER("hiking_ways", 1),
    OA_CYCLE_WAYS_LAYER("cycle_ways", 1),
    OA_MTB_LAYER("mtb", 1),
    OA_HORSEBACK_RIDING_LAYER("horseback_riding", 1),
    DUMMY_AVALANCHE_REPORT_LAYER(null, 2);

    private static final ZoomRange ZOOM_RANGE = new ZoomRange(0, 18);

    private final String key;
    private final int zIndex;

    MapLayer(String key, int zIndex) {
        this.key = key;
        this.zIndex = zIndex;
    }

    public boolean hasTiles() {
        return key != null;
    }

    /**
     * For String.format with the server number, zoom, x and y; the one server takes no number.
     */
    public String getUrlTemplate() {
        String server = AppSettings.getServerBaseUrl();
        return (server.endsWith("/") ? server : server + "/") + "tiles/" + key + "/%2$d/%3$d/%4$d.png";
    }

    public int getZIndex() {
        return zIndex;
    }

    public ZoomRange getZoomRange() {
        return ZOOM_RANGE;
    }
}
