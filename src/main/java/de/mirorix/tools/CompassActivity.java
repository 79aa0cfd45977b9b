/*
 * Shows a compass: a scaled background image with a CompassMap layered on top in the compass_layer
 * frame, given the location LocationTracker currently holds. The map is resumed and paused along
 * with the activity.
 */
package de.mirorix.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.image.ImageHelper;
import de.mirorix.location.LocationTracker;
import de.mirorix.maps.CompassMap;
import de.mirorix.activities.BaseActivity;
import de.mirorix.util.ScreenHelper;

public class CompassActivity extends BaseActivity {
	private CompassMap compassMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleResource(R.string.Kompass);
		ActivityLayout cv = setContentLayout(R.layout.compass_activity);

		ImageView compassImage = (ImageView) cv
				.findView(R.id.compass_background);
		ImageHelper.displayScaledImage(this, compassImage, R.drawable.tools_kompass);

		compassMap = new CompassMap(this);
		compassMap.setLocation(LocationTracker.getInstance().getLocation());

		ScreenHelper.configure(this);

		View mapView = compassMap.getView();
		// A colour value of zero makes the map view transparent, so the background image shows
		// through.
		mapView.setBackgroundColor(0);

        FrameLayout layout = (FrameLayout) cv.findView(R.id.compass_layer);
		layout.addView(mapView);
	}

	@Override
	public void onResume() {
		super.onResume();

		compassMap.resume();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		compassMap.pause();
	}
}
