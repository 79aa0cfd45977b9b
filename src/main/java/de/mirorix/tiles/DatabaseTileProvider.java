/*
 * Map tile provider for one layer that first filters tiles by overlay indices and geographic
 * areas. It serves each allowed tile from a local SQLite tile database and, when online, falls
 * back to downloading it through the layer's URL template. The offline flag decides whether the
 * offline or the cached database singleton is used; open re-reads it from AppConfig2, and close
 * and getTile use it too, so open must run before tiles are requested. The include, exclude and
 * overlay setters only store values that canServeTile reads on each request.
 */
package de.mirorix.tiles;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import de.mirorix.application.AppConfig2;
import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;
import de.mirorix.maps.MapLayer;
import de.mirorix.maps.TileArea;
import de.mirorix.maps.ZoomRange;
import de.mirorix.saveoffline.CachedMapDatabase;
import de.mirorix.saveoffline.OfflineMapDatabase;
import de.mirorix.saveoffline.TileReader;

import java.io.Closeable;

public final class DatabaseTileProvider implements TileProvider, Closeable
{

	private final MapLayer layer;
	private TileProvider fallback;
	private TileIndexMap tileIndexMap;
	private TileArea[] includeAreas;
	private ZoomRange includeZoom;
	private TileArea[] excludeAreas;
	private String[] overlayNames;
	private String[] excludeOverlayNames;
	private ZoomRange excludeZoom;
	/**
	 * Set at open; close and getTile use it to address the same database that was opened.
	 */
	private boolean offline;

	public DatabaseTileProvider(final MapLayer provide, final TileIndexMap tileIndexMap)
	{
		this.layer = provide;
		this.fallback = new TemplateTileProvider(provide.getUrlTemplate());
		this.tileIndexMap = tileIndexMap;
		this.offline = AppConfig2.getInstance().isOffline();
	}

	public void open()
	{
		try
		{
			// Closing before re-reading the flag releases the database chosen by the previous flag
			// value, even if the offline setting has changed since.
			close();

			offline = AppConfig2.getInstance().isOffline();
			if (offline)
			{
				OfflineMapDatabase.getInstance().open(layer.name());
			}
			else
			{
				CachedMapDatabase.getInstance().open(layer.name());
			}
		}
		catch (Exception e)
		{
			/*
			 * opening may be not critical.
			 * Tiles missing in the database are requested from the fallback provider.
			 */
			Logger.warn(getClass(), "Database doesn't exist or can't be opened");
		}
	}

	@Override
	public void close()
	{
		if (offline)
		{
			OfflineMapDatabase.getInstance().close(layer.name());
		}
		else
		{
			CachedMapDatabase.getInstance().close(layer.name());
		}
	}

	public void setIncludes(TileArea[] includeAreas, ZoomRange includeZoom)
	{
		this.includeAreas = includeAreas;
		this.includeZoom = includeZoom;
	}

	public void setExcludes(TileArea[] excludeAreas)
	{
		this.excludeAreas = excludeAreas;
	}

	public void setOverlays(String[] names)
	{
		this.overlayNames = names;
	}

	/**
	 * excludeZoom must be set whenever names is non-null, since canServeTile calls contains on it
	 * in that case.
	 */
	public void setExcludeOverlays(final String[] names, ZoomRange includeZoom)
	{
		this.excludeOverlayNames = names;
		this.excludeZoom = includeZoom;
	}

	public int getZIndex()
	{
		return layer.getZIndex();
	}

	@Override
	public Tile getTile(final int x, final int y, final int zoom)
	{
		Tile tile = TileProvider.NO_TILE;

		if (!canServeTile(x, y, zoom))
		{
			return tile;
		}

		SQLiteDatabase database;
		if (offline)
		{
			database = OfflineMapDatabase.getInstance().getDatabase();
		}
		else
		{
			database = CachedMapDatabase.getInstance().getDatabase();
		}

		if (database != null && database.isOpen())
		{
			// Tiles found in the database are returned as 256 by 256 images; missing ones fall
			// through to the network path.
			final byte[] tileData = new TileReader(database).read(x, y, zoom, layer);

			if (tileData != null)
			{
				return new Tile(256, 256, tileData);
			}
		}

		// Without a connection, a tile missing from the database gives NO_TILE instead of a
		// download attempt.
		if (!NetworkConfig.isOnline())
		{
			tile = TileProvider.NO_TILE;
		}
		else
		{
			tile = fallback.getTile(x, y, zoom);
		}

		return tile;
	}

	/**
	 * Checks run in order and the first decisive one wins: the layer's zoom range, then overlay
	 * includes, then exclude overlays, then the area lists.
	 */
	public boolean canServeTile(final int x, final int y, final int zoom)
	{
		boolean isOverlayTile;
		TileIndexPair tileIndexPair;

		if (!layer.getZoomRange().contains(zoom))
		{
			// base layer has no tile at this zoom
			return false;
		}

		// With overlays set, only they decide: the result is true if any non-null overlay's
		// include index covers the tile, and false otherwise. An empty array therefore refuses
		// every tile, and the later checks never run.
		if (tileIndexMap != null && overlayNames != null)
		{
			for (String overlayName : overlayNames)
			{
				if (overlayName != null)
				{
					synchronized (tileIndexMap)
					{
						tileIndexPair = (TileIndexPair) tileIndexMap.get(overlayName);
					}

					isOverlayTile = tileIndexPair.getIncludes().canServeTile(x, y, zoom);

					if (isOverlayTile)
					{
						return true;
					}

				}
			}

			// At least one of my overlays must be able to serve this tile
			return false;
		}

		// Within excludeZoom, each named overlay can veto the tile; overlays whose include index
		// misses the tile are skipped.
		if (tileIndexMap != null && excludeOverlayNames != null && excludeZoom.contains(zoom))
		{

			for (String overlayName : excludeOverlayNames)
			{
				if (overlayName == null)
				{
					continue;
				}

				synchronized (tileIndexMap)
				{
					tileIndexPair = (TileIndexPair) tileIndexMap.get(overlayName);
				}

				isOverlayTile = tileIndexPair.getIncludes().canServeTile(x, y, zoom);

				if (!isOverlayTile)
				{
					continue;
				}

				if (isOverlayTile && !tileIndexPair.getExcludes().canServeTile(x, y, zoom))
				{
					// the tile is in the include index of this overlay, but not in its exclude index
					return false;
				}
			}
		}

		// With excludeAreas set, a tile is served only when its center lies inside one of them,
		// and includeAreas are then ignored.
		if (excludeAreas != null && excludeAreas.length > 0)
		{
			for (final TileArea coverage : excludeAreas)
			{
				if (coverage.contains(tileCenter(x, y, zoom)))
				{
					return true;
				}
			}
			return false;
		}
		else if (includeAreas != null && includeAreas.length > 0)
		{
			// includeAreas refuse tiles whose center falls inside them, but only at zoom levels in
			// includeZoom; at other zoom levels the tile passes.
			if (includeZoom.contains(zoom))
			{
				for (final TileArea coverage : includeAreas)
				{
					if (coverage.contains(tileCenter(x, y, zoom)))
					{
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * True when any non-null overlay's exclude index covers the tile; unlike canServeTile, this
	 * never consults the include indices.
	 */
	public boolean hasOverlayTile(final int x, final int y, final int zoom)
	{
		boolean isOverlayTile;
		TileIndexPair tileIndexPair;

		if (tileIndexMap == null || overlayNames == null)
		{
			return false;
		}

		for (String overlayName : overlayNames)
		{
			if (overlayName == null)
			{
				continue;
			}

			synchronized (tileIndexMap)
			{
				tileIndexPair = (TileIndexPair) tileIndexMap.get(overlayName);
			}

			isOverlayTile = tileIndexPair.getExcludes().canServeTile(x, y, zoom);

			if (isOverlayTile)
			{
				return true;
			}

		}

		return false;
	}

    /* private helpers */

	private LatLng tileCenter(final int xTile, final int yTile, final int zoom)
	{
		// Inverse Web Mercator for the tile's center, where the +0.5 moves from the corner to the
		// middle. Example: zoom 1, x 1, y 0 gives n1 = π/2, latitude atan(sinh(π/2)) ≈ 66.5° and
		// longitude 1.5/2 × 360 − 180 = 90°.
		final double n1 = Math.PI - (2.0 * Math.PI * (yTile + 0.5)) / Math.pow(2.0, zoom);
		final double lon = ((xTile + 0.5) / Math.pow(2.0, zoom) * 360.0 - 180.0);
		final double lat = Math.toDegrees(Math.atan(Math.sinh(n1)));
		return new LatLng(lat, lon);
	}

}
