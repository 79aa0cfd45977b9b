/*
 * Region list for the region chooser. It shows either regions filtered from the chooser's
 * selection or the results of a geocoder search. RegionSearchKeyboardListener starts a
 * GeocoderSearchTask, which fills foundRegions and calls showSearchResults and onRegionsChanged;
 * ResetSearchClickListener empties it again. The package-private fields are shared with these
 * helpers. A non-empty foundRegions means a result is on screen and makes onRegionsChanged show it
 * instead of the filtered list.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.adapter.ItemAdapter;
import de.mirorix.adapter.RegionAdapter;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.util.StringUtil;
import de.mirorix.objects.GeocoderRegion;
import de.mirorix.objects.Region;
import de.mirorix.objects.TreeType;
import de.mirorix.views.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a searchable list of regions that can be selected.
 */
public class RegionSearchFragment extends BaseListFragment<Region> implements RegionListener {

    /** Adapter of the shown regions. */
    private RegionAdapter adapter;

    ClearableEditText searchEditText;
    Button searchButton;
    TextView resultLabel;
    /**
     * Full region tree from the last onRegionsChanged; GeocoderSearchTask searches it.
     */
    List<Region> searchRegions;
    /**
     * Created in onCreate rather than with the view, so results survive view recreation.
     */
    List<Region> foundRegions;
    /**
     * Query of the last successful search, highlighted in the result header.
     */
    String lastQuery;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foundRegions = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.region_search_fragment, parent, false);

        searchEditText = (ClearableEditText) v.findViewById(R.id.region_search_fragment_edittext);
        searchEditText.setListener(new RegionSearchKeyboardListener(this));

        resultLabel = (TextView) v.findViewById(R.id.region_search_fragment_textview);
        searchButton = (Button) v.findViewById(R.id.region_search_fragment_button);
        searchButton.setOnClickListener(new ResetSearchClickListener(this));

        return v;
    }

    @Override
		public void onResume() {
        super.onResume();
        RegionChooserActivity chooserActivity = (RegionChooserActivity) getActivity();
        // The list is loaded here only while the adapter is still empty and the chooser has a
        // non-empty selection.
        if (adapter.getCount() == 0 && chooserActivity.getSelectedRegions() != null && chooserActivity.getSelectedRegions().size() > 0) {
			onRegionsChanged(chooserActivity.getSelectedRegions(), chooserActivity.getRegionList());
        }
		    // The result header and reset button are restored when the view is recreated while a
		    // search result is still held, after the layout that gives the field its height.
		    if (foundRegions.size() > 0) {
			    searchEditText.post(new SearchResultsRestoreRunnable(this));
		    }
    }

    @Override
    public void onItemClick(final Region item) {
        super.onItemClick(item);
        Intent intent = new Intent();
        // The result carries id, name and bounding box; the geocoder result is added only for a
        // GeocoderRegion that has one.
        intent.putExtra("regionId", item.getId());
        intent.putExtra("regionName", item.getName());
        intent.putExtra("regionBoundingBox", item.getBbox());
        if (item instanceof GeocoderRegion) {
            if (((GeocoderRegion) item).getGeocoderResult() != null) {
                intent.putExtra("regionGeocoderResult", ((GeocoderRegion) item).getGeocoderResult());
            }
        }
        ((RegionChooserActivity) getActivity()).handleRegionResult(intent);
    }

    @Override
    protected ItemAdapter<Region> createAdapter(final Context context) {
        adapter = new RegionAdapter(getBaseActivity());
        return adapter;
    }

	final void showSearchResults() {
		resultLabel.setText(StringUtil.highlightQuery(getActivity(), getString(R.string.Suchergebnisse) + " " + getString(R.string.fuer), lastQuery));
		// The button takes the field's full height plus both margins, e.g. 48 + 8 + 8 = 64 px, so
		// it fills the space of the hidden field. Before layout the height reads 0, which is why
		// onResume posts this step.
		int height = searchEditText.getHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchEditText.getLayoutParams();
		int totalHeight = height + layoutParams.bottomMargin + layoutParams.topMargin;
		searchButton.setHeight(totalHeight);

		searchEditText.setVisibility(View.GONE);
		searchButton.setVisibility(View.VISIBLE);
	}

	@Override
	@SuppressWarnings("NullableProblems")
	public void onRegionsChanged(List<Region> selectedRegions, List<Region> regions) {
		// Kept even while results are shown, so the next search uses the current tree.
		searchRegions = regions;
		if (foundRegions.size() > 0) {
			adapter.setItems(foundRegions);  // we had a successful search before
		} else {
			List<Region> toBeShown = new ArrayList<>();
			Intent i = getActivity().getIntent();
			// The treeType extra must be a TreeType constant name, or valueOf throws; without it
			// the list is empty.
			String code = i.getStringExtra("treeType");
			TreeType type = null;
			if (code != null) {
				type = TreeType.valueOf(code);
			}
			if (type != null) {
				AppConfig2 config = AppConfig2.forTreeType(type);
				List<Region> filtered =	config.filter(selectedRegions);
				toBeShown.addAll(filtered);
			}
			adapter.setItems(toBeShown);
		}
	}

	@Override
	public void onRegionsReset() {
		// nothing to do here...
	}

}
