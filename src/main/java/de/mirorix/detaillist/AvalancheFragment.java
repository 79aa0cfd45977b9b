/*
 * Shows the avalanche report of one region. onCreateView inflates the layout hidden, and
 * onActivityCreated starts AvalancheLoadTask with the region ids from the arguments. showReport
 * fills the name, date, one row per danger, the joined report text, the source and the map button.
 * Only after that does it make the view visible. Without arguments nothing is loaded and the view
 * stays hidden.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.objects.AvalancheReport$AvalancheRegion;
import de.mirorix.objects.AvalancheReport$Danger;
import de.mirorix.objects.AvalancheReport$Details;
import de.mirorix.objects.AvalancheReport$Report;
import de.mirorix.util.StringUtil;

import java.util.List;

/**
 * The avalanche report of a region. The regions come as the "regions" argument (ids); with
 * several current reports the user picks one, see AvalancheLoadTask.
 */
public class AvalancheFragment extends BaseFragment {

    /**
     * Null until onCreateView; showReport does nothing before then.
     */
    private ActivityLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = ActivityLayout.inflate(R.layout.avalanche_fragment, inflater, container);
        // Hidden until showReport has filled it, so the empty layout is never seen.
        layout.getRoot().setVisibility(View.INVISIBLE);
        return layout.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // The cast makes the id array the varargs array itself, one task argument per region
            // id.
            new AvalancheLoadTask(this, getBaseActivity()).execute((Object[]) getArguments().getStringArray("regions"));
        }
    }

    /**
     * Shows the region's report with the level and exposition of each danger and, if the region
     * has a shape, the button to its map.
     */
    public void showReport(AvalancheReport$AvalancheRegion region) {
        if (layout == null) {
            return;
        }
        this.<TextView>find(R.id.avalanche_region_name).setText(region.getName());
        this.<TextView>find(R.id.avalanche_date).setText(region.getDateString());

        StringBuilder text = new StringBuilder();
        AvalancheReport$Report report = region.getReport();
        AvalancheReport$Details details = report != null ? report.getDetails() : null;
        LinearLayout dangers = find(R.id.avalanche_dangers);
        // Cleared first, so calling showReport again does not stack the rows of both reports.
        dangers.removeAllViews();
        if (report != null) {
            // The dangers of every map entry go into one column, in the map's iteration order.
            for (List<AvalancheReport$Danger> timeDangers : report.getDangerMap().values()) {
                for (AvalancheReport$Danger danger : timeDangers) {
                    TextView level = new TextView(getContext());
                    level.setText(getString(R.string.Gefahrenstufe, danger.getDangerLevel()));
                    // The exposition image is drawn to the right of the level text.
                    level.setCompoundDrawablesWithIntrinsicBounds(null, null, danger.getExpositionDrawable(getContext()), null);
                    dangers.addView(level);
                }
            }
        }
        if (details != null) {
            // The parts are joined in this fixed order; missing or empty parts are skipped, and
            // without details the text stays empty.
            append(text, details.getHighlights());
            append(text, details.getAvalancheDanger());
            append(text, details.getSnowpackStructure());
            append(text, details.getTrend());
        }
        this.<TextView>find(R.id.avalanche_report_text).setText(text.toString());
        this.<TextView>find(R.id.avalanche_source).setText(region.getSourceName());

        View mapButton = find(R.id.avalanche_map_button);
        mapButton.setVisibility(region.hasGeometry() ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden, so it always belongs to the region
        // shown last.
        mapButton.setOnClickListener(new AvalancheMapClickListener(this, region));
        layout.getRoot().setVisibility(View.VISIBLE);
    }

    private <T extends View> T find(int id) {
        return layout.findView(id);
    }

    private static void append(StringBuilder text, String part) {
        // Example: appending "A" to an empty text gives "A"; an empty part is skipped; then "B"
        // gives "A", a blank line and "B".
        if (StringUtil.isNotEmpty(part)) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(part);
        }
    }
}
