/*
 * Subclasses give a URL for each tile coordinate, and getTile fetches it over HTTP and wraps the
 * bytes in a Tile of the configured square size. There is no tile (NO_TILE) when the URL is null,
 * the status is not 200, or an IOException is thrown, which is also logged.
 */
package de.mirorix.tiles;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import de.mirorix.util.Logger;
import de.mirorix.util.NetworkConfig;
import de.mirorix.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Serves square tiles of the given size in px, loaded from the URL of each tile.
 */
public abstract class TileProviderBase implements TileProvider
{
	/**
	 * Used for both the width and the height of every tile returned.
	 */
	private final int size;

	protected TileProviderBase(final int size)
	{
		this.size = size;
	}

	/**
	 * Null when there is no tile.
	 */
	public abstract URL getTileUrl(int x, int y, int zoom);

	/**
	 * NO_TILE without a URL or when loading fails.
	 */
	@Override
	public Tile getTile(final int x, final int y, final int zoom)
	{
		final URL url = getTileUrl(x, y, zoom);
		if (url == null)
		{
			return NO_TILE;
		}
		try
		{
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(NetworkConfig.getConnectTimeout());
			try
			{
				// Any status other than 200 yields NO_TILE, without reading the body.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					return NO_TILE;
				}
				final InputStream in = connection.getInputStream();
				final ByteArrayOutputStream data = new ByteArrayOutputStream();
				StreamUtils.copy(in, data);
				StreamUtils.close(in);
				return new Tile(size, size, data.toByteArray());
			}
			finally
			{
				// Runs on every path, the early NO_TILE return included.
				connection.disconnect();
			}
		}
		catch (final IOException e)
		{
			Logger.warn(getClass(), "tile " + url + " not loaded: " + e.getMessage());
			return NO_TILE;
		}
	}
}
