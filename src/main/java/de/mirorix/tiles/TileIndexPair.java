/*
 * Holds an include and an exclude TileIndex for one named tile set; DatabaseTileProvider looks
 * these pairs up by overlay name. getTileNames lists the tile-set names for a given map layer.
 */
package de.mirorix.tiles;

import de.mirorix.maps.MapLayer;

public class TileIndexPair
{
	private TileIndex includes;
	private TileIndex excludes;

	public TileIndexPair(final TileIndex includes, final TileIndex excludes)
	{
		// A null index is replaced by an empty one, which answers false for every tile, so
		// getIncludes and getExcludes never return null.
		this.includes = includes == null ? new TileIndex() : includes;
		this.excludes = excludes == null ? new TileIndex() : excludes;
	}

	public TileIndex getIncludes()
	{
		return includes;
	}

	public TileIndex getExcludes()
	{
		return excludes;
	}

	/*
	 * Namen der Tile-Indizes für den angegebenen Layer.
	 */
	public static String[] getTileNames(final MapLayer mapLayer)
	{
		String[] tileNames = null;

		switch (mapLayer)
		{
			case OA_HIKING_WAYS_LAYER:
				tileNames = new String[] {"MirorixSummer", "ch_topo"};
				break;
			case OA_CYCLE_WAYS_LAYER:
				tileNames = new String[] {"MirorixSummer", "ch_topo"};
				break;
			case OA_MTB_LAYER:
				tileNames = new String[] {"MirorixSummer", "ch_topo"};
				break;
			case OA_HORSEBACK_RIDING_LAYER:
				tileNames = new String[] {"MirorixSummer", "ch_topo"};
				break;

			case OUTDOORACTIVE_SUMMER:
				tileNames = new String[] {"MirorixSummer"};
				break;
			case OUTDOORACTIVE_WINTER:
				tileNames = new String[] {"MirorixWinter"};
				break;

			case TOPO_LAYER:
				tileNames = new String[] {"de_topo"};
				break;

			case SWISSTOPO:
				tileNames = new String[] {"ch_topo"};
				break;

			// Layers without a case get null, which callers must handle.
			default:
				break;
		}

		return tileNames;
	}

}
