/*
 * A waylist variant that inflates its own layout and supplies that layout's list view and trashcan
 * IDs through the overridden getters, so the base class's list setup finds them. It gives the view
 * a landscape background, wires an OK button and, after the base setup, posts a DividerRunnable to
 * restyle the list.
 */
package de.mirorix.routing;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.views.ADACTextButton;
import de.mirorix.views.DnDListView;

/**
 * specialized waylist fragment with an OK button and its own list and trashcan views
 * 
 */
public class OkButtonWaylistFragment extends WaylistFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.fragment_adac_tourplanning_waylist,
                container, false);
        
        // Only the landscape orientation gets the dedicated background; portrait keeps the
        // layout's own.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            v.setBackgroundResource(R.color.landscape_background_color); 
        }
        ADACTextButton okbutton = (ADACTextButton) v.findViewById(R.id.fragment_adac_tourplanning_button_ok);
        okbutton.setOnClickListener(new OkButtonClickListener(this));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses getListViewId so this lookup finds the same view the base class set up.
        DnDListView listview = (DnDListView) view.findViewById(this.getListViewId());

        // push divider
        listview.post(new DividerRunnable(this, listview));
    }

    @Override
    public int getListViewId() {
        return R.id.fragment_adac_tourplanning_listview;
    }

    @Override
    public int getTrashcanId() {
        return R.id.fragment_adac_tourplanning_trashcan;
    }
}
