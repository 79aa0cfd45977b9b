package de.mirorix.tiles;

import java.util.HashMap;

/**
 * The tile indices of the overlays by overlay name. Readers and writers synchronize on the map.
 */
public class TileIndexMap extends HashMap<String, TileIndexPair>
{
}
