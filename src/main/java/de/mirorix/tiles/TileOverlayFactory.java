/*
 * Opens a DatabaseTileProvider once at construction and builds overlay options holding it and its
 * layer's z-index. Each createOverlay call reuses those options to add an overlay to the given map
 * host.
 */
package de.mirorix.tiles;

import com.google.android.gms.maps.model.TileOverlayOptions;

import de.mirorix.maps.MapHost;

public class TileOverlayFactory
{
	private DatabaseTileProvider provider;
	private TileOverlayOptions options;

	public TileOverlayFactory(final DatabaseTileProvider provider)
	{
		this.provider = provider;
		this.provider.open();
		this.options = new TileOverlayOptions();
		this.options.tileProvider(this.provider);
		this.options.zIndex(this.provider.getZIndex());
	}

	public TileOverlayHandle createOverlay(MapHost mapHost)
	{
		return new TileOverlayHandle(mapHost.addTileOverlay(this.options), this.provider);
	}

}
