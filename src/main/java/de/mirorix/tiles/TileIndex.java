package de.mirorix.tiles;

import de.mirorix.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Klasse um für eine Abfrage, ob ein Tile in der DB verfügbar ist,
 * die entsprechendnen Daten zu hinterlegen
 */
public class TileIndex
{
	// Zoomlevel to map
	private final Map<Integer, Map<Integer, int[]>> zoomIndices = new HashMap<>();
	/**
	 * Maps a zoom to another zoom whose index answers for it.
	 */
	private final Map<Integer, Integer> relationIndices = new HashMap<>();

	TileIndex()
	{
		/* intentional. */
	}

	/**
	 * Beispielmapping:
	 * Level1 -> ( y1, Array( x1_1, x1_2))
	 * Level1 -> ( y2, Array( x2_1, x2_2))
	 * Lebel2 -> ( y1, Array( x1, x2))
	 */
	public boolean canServeTile(final int x, final int y, final int zoom)
	{
		boolean result = false;

		// A direct zoom index takes precedence over a relation.
		if (zoomIndices.containsKey(zoom))
		{
			final int[] xValues = zoomIndices.get(zoom).get(y);

			if (xValues != null)
			{
				// xValues holds inclusive from–to pairs; {3, 5, 9, 9} covers x 3 to 5 and 9.
				for (int i = 0; i < xValues.length; i += 2)
				{
					if (x >= xValues[i] && x <= xValues[i + 1])
					{
						return true;
					}
				}
			}
		}
		else if (relationIndices.containsKey(zoom))
		{
			final int serveZoom = relationIndices.get(zoom);

			// Zoom 12 served by zoom 10: x 1027 >> 2 = 256.
			if (serveZoom < zoom)
			{
				// halve tile index until zoom matches
				int scaledX = x;
				int scaledY = y;

				for (int i = 0; i < zoom - serveZoom; ++i)
				{
					scaledX >>= 1;
					scaledY >>= 1;
				}
				result = canServeTile(scaledX, scaledY, serveZoom);
			}
			else if (serveZoom > zoom)
			{
				// get all with doubled indices
				int scaledX = x;
				int scaledY = y;

				// Shifting up yields the top-left child; x 5 from zoom 10 to 12 becomes 20,
				// and the children x 20 to 23 are checked.
				for (int i = 0; i < serveZoom - zoom; ++i)
				{
					scaledX <<= 1;
					scaledY <<= 1;
				}
				final int span = 1 << (serveZoom - zoom);
				for (int cy = scaledY; cy < scaledY + span && !result; ++cy)
				{
					for (int cx = scaledX; cx < scaledX + span && !result; ++cx)
					{
						result = canServeTile(cx, cy, serveZoom);
					}
				}
			}

			// A relation to the same zoom returns false without logging.
			return result;
		}

		Logger.warn(getClass(), "canServeTile(" + x + ", " + y + ", " + zoom + ") -- returning false");

		return result;
	}

	void putZoomIndex(final int zoom, Map<Integer, int[]> index)
	{
		// Replaces any earlier index for the same zoom.
		zoomIndices.put(zoom, index);
	}

	void putRelation(final int zoom, int serveZoom)
	{
		relationIndices.put(zoom, serveZoom);
	}

	String describe()
	{
		String result = "";
		result += "tilelist has " + zoomIndices.size() + " zoom based tileIndices and " + relationIndices.size() + " relation based indices.";
		return result;
	}
}
