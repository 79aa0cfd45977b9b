/*
 * Builds a grouped menu from a MenuTree passed in the fragment arguments, filling the layout's
 * linear container through GroupedMenuViewBuilder. Optional boolean arguments set the selection
 * behaviour. Without a menu_tree argument, the inflated layout is returned with the container
 * empty.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MenuTree;
import de.mirorix.views.GroupedMenuViewBuilder;

public class GroupedMenuFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_grouped_menu, container, false);

        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.grouped_menu_linear_layout);

        // Both checks matter: missing arguments or a missing menu_tree key skip building entirely
        // and leave the container empty.
        if (getArguments() != null && getArguments().containsKey("menu_tree")) {
            final MenuTree menu = getArguments().getParcelable("menu_tree");

            boolean singleSelection = getArguments().getBoolean("single_selection", false);
            // The defaults are single selection off, auto finish on, and a single root shown.
            boolean autoFinishSelection = getArguments().getBoolean("auto_finish_selection", true);
            boolean hideSingleRoot = getArguments().getBoolean("hide_single_root", false);

            new GroupedMenuViewBuilder(getContext())
                    .setActivity(getActivity())
                    .setMenuTree(menu)
                    .setSingleSelection(singleSelection)
                    .setHideSingleRoot(hideSingleRoot)
                    .setAutoFinishSelection(autoFinishSelection)
                    .buildInto(linearLayout);
        }
        return root;
    }

}
