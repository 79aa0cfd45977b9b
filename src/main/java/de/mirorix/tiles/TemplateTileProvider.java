/*
 * Fills a URL template with a server number, zoom, x and y for each tile request.
 */
package de.mirorix.tiles;

import java.net.MalformedURLException;
import java.net.URL;

public class TemplateTileProvider extends TileProviderBase
{
	private String template;

	public TemplateTileProvider(final String urlTemplate)
	{
		super(256);
		template = urlTemplate;
	}

	@Override
	public URL getTileUrl(final int x, final int y, final int zoom)
	{
		URL url = null;

		try
		{
			// Positional arguments are server number, zoom, x, y; (x + y) % 4 spreads tiles over 0
			// to 3, so x 5 and y 6 give 3. A malformed result leaves url null.
			final int serNo = (x + y) % 4;
			url = new URL(String.format(template, serNo, zoom, x, y));
		}
		catch (final MalformedURLException e)
		{
			/* intentional */
		}

		return url;
	}
}
