/*
 * Shows the recording on a map: the recorded line, an info box at the top and a row of recording
 * buttons at the bottom, all added over the view the parent MapFragment builds. The hosting
 * TrackingTabActivity drives it from both sides: onResume pulls the recorder state and track from
 * it, the host pushes locations, info lines and state changes in, and button taps go back to its
 * recording methods. The line can only be drawn once both the map and the points exist, so points
 * are held in trackPoints and drawn from onMapReady as well as on each update.
 */
package de.mirorix.detaillist;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.maps.MapZoomTarget;
import de.mirorix.objects.GPXTrack;
import de.mirorix.tracking.RecorderState;
import de.mirorix.tracking.TrackingTabActivity;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The map tab of the track recording: the recorded line, info lines at the top and the
 * recording buttons (start, pause or continue, stop, waypoint, photo) at the bottom. The buttons
 * call the hosting TrackingTabActivity.
 */
public class MapTabFragment extends MapFragment implements GpxTrackListener, View.OnClickListener {

    private TextView infoView;
    private Button recordButton;
    private Button stopButton;
    private Button waypointButton;
    private Button photoButton;
    /**
     * Starts as STOPPED and is kept even while no view exists, so onResume and onClick always see
     * the last state set.
     */
    private RecorderState state = RecorderState.STOPPED;
    private GoogleMap map;
    private Polyline trackLine;
    /**
     * Replaced as a whole, never changed in place; it holds the points to draw until the map is
     * ready.
     */
    private List<LatLng> trackPoints = new ArrayList<>();

    /**
     * The recording map shows no category panel.
     */
    @Override
    protected boolean showsContentPanel() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view must be a FrameLayout, so that the info box and the button row can be
        // pinned to its top and bottom by gravity.
        FrameLayout root = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        int padding = DisplayConfigProvider.dpToPx(getActivity(), 8.0F);

        infoView = new TextView(getActivity());
        infoView.setBackgroundColor(0xCCFFFFFF);
        infoView.setTextColor(Color.BLACK);
        infoView.setPadding(padding, padding, padding, padding);
        // Stays hidden until setInfo is given at least one non-empty line.
        infoView.setVisibility(View.GONE);
        root.addView(infoView, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The buttons share the row in this order; stop, waypoint and photo are hidden while
        // stopped, so the record button then fills the whole row.
        recordButton = addButton(buttons, R.string.Aufzeichnen);
        stopButton = addButton(buttons, R.string.Stopp);
        waypointButton = addButton(buttons, R.string.Wegpunkt);
        photoButton = addButton(buttons, R.string.Foto_hinzufuegen);
        root.addView(buttons, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    private Button addButton(LinearLayout bar, int textResId) {
        Button button = new Button(getActivity());
        button.setText(textResId);
        button.setOnClickListener(this);
        // A width of 0 with weight 1 splits the row evenly among the buttons that are visible.
        bar.addView(button, new LinearLayout.LayoutParams(0, -2, 1.0F));
        return button;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires a TrackingTabActivity as host; each resume re-reads its recorder state and
        // track, so the buttons and the line match what the host holds now.
        TrackingTabActivity host = (TrackingTabActivity) getActivity();
        setRecorderState(host.getRecordingState());
        onTrackSelected(host.getTrack());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        map = googleMap;
        // Draws any points that were collected before the map became ready.
        drawTrack();
    }

    @Override
    public void onDestroyView() {
        map = null;
        // Dropping the polyline with the map makes drawTrack create a new one on the next map,
        // instead of setting points on a line of the old map.
        trackLine = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        TrackingTabActivity host = (TrackingTabActivity) getActivity();
        if (view == recordButton) {
            // The record button's meaning follows the state: while STARTED it pauses, while PAUSED
            // it continues through startRecording, and when stopped it asks the host to start a
            // new recording.
            switch (state) {
                case STARTED:
                    host.pauseRecording();
                    break;
                case PAUSED:
                    host.startRecording();
                    break;
                default:
                    host.requestRecordingStart();
                    break;
            }
        } else if (view == stopButton) {
            host.stopRecording();
        } else if (view == waypointButton) {
            host.addWaypoint();
        } else if (view == photoButton) {
            // The photo button first asks the host for a location fix.
            host.startLocationFix();
        }
    }

    /**
     * Shows the non-empty lines of the three in the info box.
     */
    public void setInfo(String line1, String line2, String line3) {
        // Joins the non-empty lines with newlines, so ("a", null, "c") gives "a\nc" and three
        // empty lines hide the box; this needs the view from onCreateView to exist.
        StringBuilder text = new StringBuilder();
        for (String line : new String[] {line1, line2, line3}) {
            if (line != null && line.length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        infoView.setText(text);
        infoView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void clearInfo() {
        infoView.setText(null);
        infoView.setVisibility(View.GONE);
    }

    /**
     * Fits the buttons to the recorder: start when stopped, pause while recording, continue when
     * paused; stop, waypoint and photo only during a recording.
     */
    public void setRecorderState(RecorderState state) {
        // The state is stored before the view check, so a call made before onCreateView still
        // takes effect when onResume applies it again.
        this.state = state;
        if (recordButton == null) {
            return;
        }
        recordButton.setText(state == RecorderState.STARTED ? R.string.Pause
                : state == RecorderState.PAUSED ? R.string.Fortsetzen : R.string.Aufzeichnen);
        // GONE rather than INVISIBLE, so that the hidden buttons give up their share of the row.
        int recording = state == RecorderState.STOPPED ? View.GONE : View.VISIBLE;
        stopButton.setVisibility(recording);
        waypointButton.setVisibility(recording);
        photoButton.setVisibility(recording);
    }

    /**
     * Draws the recorded locations as the track's line and follows the last one.
     */
    public void updateLocations(GPXTrack track, Vector<Location> locations, Location lastLocation) {
        // Rebuilt from all given locations on each call, so the line always shows the full list
        // and never only the newest points.
        trackPoints = new ArrayList<>();
        for (Location location : locations) {
            trackPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        drawTrack();
        // The camera follows only when the map is ready and a last location exists; the line is
        // still stored either way.
        if (map != null && lastLocation != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
        }
    }

    /**
     * Shows the line of a loaded track, e.g. one that is continued.
     */
    @Override
    public void onTrackSelected(GPXTrack track) {
        // A null track or one without geometry leaves the current line as it is.
        if (track != null && track.hasGeometry()) {
            trackPoints = new MapZoomTarget(track).getPoints();
            drawTrack();
        }
    }

    /**
     * Creates the polyline once per map (accent colour, 4 dp wide) and then only replaces its
     * points; before onMapReady it does nothing and the points wait in trackPoints.
     */
    private void drawTrack() {
        if (map == null) {
            return;
        }
        if (trackLine == null) {
            trackLine = map.addPolyline(new PolylineOptions()
                    .color(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                    .width(DisplayConfigProvider.dpToPx(getActivity(), 4.0F)));
        }
        trackLine.setPoints(trackPoints);
    }
}
