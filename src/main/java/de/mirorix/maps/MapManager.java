package de.mirorix.maps;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The map layers shown on every map; a change of layers reaches each map that is shown.
 */
public class MapManager {

    private static final MapManager instance = new MapManager();

    private EnumSet<MapLayer> activeLayers = EnumSet.of(MapLayer.OUTDOORACTIVE_SUMMER);
    private final List<MapHost> hosts = new ArrayList<>();

    public static MapManager getInstance() {
        return instance;
    }

    /**
     * A copy; changing it changes nothing.
     */
    public Set<MapLayer> getActiveLayers() {
        return EnumSet.copyOf(activeLayers);
    }

    public void setActiveLayers(Set<MapLayer> layers) {
        activeLayers = EnumSet.noneOf(MapLayer.class);
        activeLayers.addAll(layers);
        for (MapHost host : hosts) {
            host.showLayers(activeLayers);
        }
    }

    /**
     * Map areas can be saved offline while a layer with tiles is shown.
     */
    public boolean isOfflineAvailable() {
        for (MapLayer layer : activeLayers) {
            if (layer.hasTiles()) {
                return true;
            }
        }
        return false;
    }

    void addHost(MapHost host) {
        hosts.add(host);
        host.showLayers(activeLayers);
    }

    void removeHost(MapHost host) {
        hosts.remove(host);
    }
}
