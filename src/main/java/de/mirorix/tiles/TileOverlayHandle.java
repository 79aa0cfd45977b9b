package de.mirorix.tiles;

import com.google.android.gms.maps.model.TileOverlay;

/**
 * A tile overlay on a map together with the provider that serves it.
 */
public class TileOverlayHandle
{
	private final TileOverlay overlay;
	private final DatabaseTileProvider provider;

	/**
	 * overlay is null when the map was not ready.
	 */
	public TileOverlayHandle(final TileOverlay overlay, final DatabaseTileProvider provider)
	{
		this.overlay = overlay;
		this.provider = provider;
	}

	/**
	 * Takes the overlay off the map and closes the provider's database.
	 */
	public void remove()
	{
		if (overlay != null)
		{
			overlay.remove();
		}
		provider.close();
	}
}
