/*
 * On click, opens the map activity centred on the region's geometry at zoom 10. The content and
 * personal map panels are hidden, and three winter and avalanche layers are requested by enum
 * name. A region without geometry ignores the click.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import de.mirorix.activities.GMapActivity;
import de.mirorix.maps.MapLayer;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;

class AvalancheMapClickListener implements View.OnClickListener
{
	final AvalancheFragment fragment;
	final AvalancheReport$AvalancheRegion region;

	AvalancheMapClickListener(AvalancheFragment fragment, AvalancheReport$AvalancheRegion region)
	{
		super();
		this.fragment = fragment;
		this.region = region;
	}

	@Override
	public void onClick(View v)
	{
		if (region.hasGeometry())
		{
			Intent intent = new Intent(fragment.getContext(), GMapActivity.class);
			intent.putExtra("hide_content_panel", true);
			intent.putExtra("hide_my_map_panel", true);

			intent.putExtra("map_layer_names",
					new String[]{ MapLayer.OUTDOORACTIVE_WINTER.name(),
							      MapLayer.MIRORIX_OSM_WINTER.name(),
							      MapLayer.DUMMY_AVALANCHE_REPORT_LAYER.name() });

			// CameraPosition is Parcelable, so it can travel as an intent extra.
			intent.putExtra("map_camera_position",
					CameraPosition.builder().target(region.getGeometryLatLng()).zoom(10f).build());

			fragment.startActivity(intent);
		}
	}
}
