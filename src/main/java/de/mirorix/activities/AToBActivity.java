/*
 * Builds its screen in code, hands the typed texts to an AToBServiceCallback, and geocodes texts
 * into a headless RoutingFragment. That fragment reports back through the AToBRoutingListener
 * methods, which draw on the MapFragment's map. The activity keeps the drawn markers and route
 * line, so each change first removes what it drew before. Both fragments are added once on first
 * creation under their class names as tags. onResume asks the planner to publish again, so a
 * recreated screen can show the planner's current state.
 */
package de.mirorix.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Tour;
import de.mirorix.detaillist.AToBRoutingListener;
import de.mirorix.detaillist.MapFragment;
import de.mirorix.detaillist.RoutingFragment;
import de.mirorix.geocoding.GeocodingListener;
import de.mirorix.geocoding.GeocodingTask;
import de.mirorix.maps.MapHost;
import de.mirorix.maps.Route;
import de.mirorix.maps.RouteMarker;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.RoutingAddress;
import de.mirorix.views.InputListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The route from A to B: the start and the destination are searched by their text; without a
 * start, the route begins at the current position. The map shows both and the route, the line
 * below it the route's length and time.
 */
public class AToBActivity extends BaseActivity implements AToBRoutingListener {

	/**
	 * Markers this activity put on the map; each marker change removes all of them and rebuilds
	 * the list.
	 */
	private final List<Marker> markers = new ArrayList<>();
	private Polyline routeLine;
	private TextView routeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = IntentExtras.getTitle(this);
		if (title != null) {
			setTitle(title);
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText startInput = new EditText(this);
		startInput.setSingleLine(true);
		startInput.setHint(R.string.Startpunkt);
		layout.addView(startInput);
		final EditText destinationInput = new EditText(this);
		destinationInput.setSingleLine(true);
		destinationInput.setHint(R.string.Zielpunkt);
		layout.addView(destinationInput);
		Button searchButton = new Button(this);
		searchButton.setText(R.string.Finden);
		layout.addView(searchButton);
		routeInfo = new TextView(this);
		layout.addView(routeInfo);
		FrameLayout mapContainer = new FrameLayout(this);
		mapContainer.setId(R.id.baseMapFragmentContainer);
		// Height 0 with weight 1 gives the map all the height that the fields, the button and the
		// info line leave.
		layout.addView(mapContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);

		final InputListener inputListener = new AToBServiceCallback(this);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String start = startInput.getText().toString().trim();
				String destination = destinationInput.getText().toString().trim();
				// Both empty clears the input, one empty passes only the other text, and both
				// filled passes both; e.g. start "" and destination "Ulm" calls onInput with just
				// "Ulm".
				if (start.length() == 0 && destination.length() == 0) {
					inputListener.onInputCleared();
				} else if (start.length() == 0 || destination.length() == 0) {
					inputListener.onInput(view.getWindowToken(), start.length() > 0 ? start : destination);
				} else {
					inputListener.onInput(view.getWindowToken(), start, destination);
				}
			}
		});

		// the planner is kept across configuration changes
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			// from the menu there is no tour: a new one gives the way options
			Tour tour = getIntent().getParcelableExtra("tour");
			args.putParcelable("tour", tour != null ? tour : new Tour());
			RoutingFragment planner = new RoutingFragment();
			planner.setArguments(args);
			Bundle mapArgs = new Bundle();
			mapArgs.putBoolean("hide_content_panel", true);
			mapArgs.putBoolean("hide_my_map_panel", true);
			MapFragment map = new MapFragment();
			map.setArguments(mapArgs);
			// The planner is added without a container, so it has no place on screen; each
			// fragment's tag is its class name.
			getSupportFragmentManager().beginTransaction().add(planner, RoutingFragment.class.getName())
					.add(R.id.baseMapFragmentContainer, map, MapFragment.class.getName()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RoutingFragment planner = getRoutePlanner();
		if (planner != null) {
			// The planner is asked again for its results, since the views built in onCreate start
			// empty.
			planner.publishResults();
		}
	}

	RoutingFragment getRoutePlanner() {
		return findFragment(RoutingFragment.class);
	}

	void hideKeyboard(IBinder windowToken) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Without a destination the one text is the destination, and the route starts at the current
	 * position. The old destination and its route go first, so a destination not found leaves none.
	 */
	void searchAddress(String start, String destination) {
		// With two texts, each is resolved by its own GeocodingTask, and an address reaches the
		// planner only through onAddressResolved.
		getRoutePlanner().setEndAddress(null);
		if (destination == null) {
			geocode(start, false);
		} else {
			geocode(start, true);
			geocode(destination, false);
		}
	}

	private void geocode(String text, final boolean isStart) {
		// The listener captures isStart, so each answer goes to the start or the end address that
		// its own task was started for.
		new GeocodingTask(this, new GeocodingListener() {
			@Override
			public void onAddressResolved(Address address) {
				RoutingAddress routingAddress = RoutingAddress.convertAddress(address);
				if (isStart) {
					getRoutePlanner().setStartAddress(routingAddress);
				} else {
					getRoutePlanner().setEndAddress(routingAddress);
				}
			}
		}).a(new String[] { text });
	}

	@Override
	public void onMarkersChanged(RouteMarker[] routeMarkers) {
		MapHost map = getMapHost();
		// Without a ready map nothing changes, and the old markers stay in the list.
		if (map == null) {
			return;
		}
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		for (RouteMarker routeMarker : routeMarkers) {
			// Null entries are skipped, so markers may end up shorter than routeMarkers.
			if (routeMarker != null) {
				markers.add(map.addMarker(routeMarker.getMarkerOptions()));
			}
		}
	}

	@Override
	public void onRouteChanged(Route route) {
		// The old line goes even without a map, so a null route always clears it.
		if (routeLine != null) {
			routeLine.remove();
			routeLine = null;
		}
		// The length is divided by 1000 and shown with one decimal, and the duration is rounded;
		// e.g. 12345 and 47.6 give "12.3 km, 48 min" where the locale writes a decimal point. A
		// null route empties the line.
		routeInfo.setText(route != null ? String.format(Locale.getDefault(), "%.1f km, %d min", route.getLength() / 1000,
				Math.round(route.getDuration())) : null);
		MapHost map = getMapHost();
		// Without a ready map no line is drawn, and routeLine stays null until the next route
		// change.
		if (route != null && map != null) {
			routeLine = map.addPolyline(new PolylineOptions().addAll(route.getPoints()));
		}
	}

	@Override
	public void onBusyChanged(boolean busy) {
		setProgressVisible(busy);
	}

	/**
	 * Null while the map is not ready.
	 */
	private MapHost getMapHost() {
		MapFragment map = findFragment(MapFragment.class);
		// A missing fragment, a missing host and a host that is not ready all count as no map, so
		// callers need only one null check.
		return map != null && map.getMapHost() != null && map.getMapHost().isReady() ? map.getMapHost() : null;
	}
}
