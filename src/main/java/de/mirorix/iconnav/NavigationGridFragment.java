/*
 * Builds a fixed grid of navigation icons from NavigationProperties passed as the
 * "navigation_properties" argument, and opens a tapped item through the host's
 * NavigationItemListener. onCreate reads the properties. onCreateView sizes square cells from the
 * screen width, asks GridAdapter for every cell view including placeholders, and adds each one to
 * a GridLayout with an explicit size and margins. GridItemClickListener reads the adapter,
 * properties and listener fields, so clicks do nothing while any of them is null, for example
 * after onDetach.
 */
package de.mirorix.iconnav;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.detaillist.BaseFragment;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.util.DistanceUtils;
import de.mirorix.navigation.NavigationItemListener;

/**
 * A grid navigation
 */
public class NavigationGridFragment extends BaseFragment
{
	NavigationItemListener itemListener;
	NavigationProperties properties;
	GridAdapter gridAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			properties = getArguments().getParcelable("navigation_properties");
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int availableWidth = 0;
		int cellsize = 0;

		// properties is used below without a null check, so this fragment needs the
		// "navigation_properties" argument.
		ActivityLayout layout = ActivityLayout.inflate(R.layout.navigation_vertical_grid_fragment, inflater, container);

		// Set the minimum height of the top placeholder, if the placeholder is used and the layout is not fixed
		if (properties.hasPlaceholder() && !properties.isFixedLayout())
		{
			float percentage = properties.getPlaceholder().getPercent() / 100f;
			float scale = DisplayConfigProvider.get(getToolbarActivity()).getScale();
			// Example: a 25 percent placeholder with scale 200 gives 0.25 × 200 = 50, which is
			// converted as dp to pixels.
			int padding = DistanceUtils.dpToPixels(percentage * scale);
			layout.findView(R.id.navigation_vertical_grid_placeholder_top).setMinimumHeight(padding);
		}

		final int columnCount = getResources().getInteger(R.integer.navigation_grid_column_count);
		final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.iconnavigation_item_spacing);
		final int borderSpacing = getResources().getDimensionPixelSize(R.dimen.iconnavigation_border_spacing);
		availableWidth = getResources().getDisplayMetrics().widthPixels;

		GridLayout grid = (GridLayout) layout.findView(R.id.navigation_vertical_grid);

		// Light grids get the app background colour; dark ones keep the colour from the layout.
		if (!properties.isDark())
		{
			grid.setBackgroundColor(ContextCompat.getColor(getContext(), AppSettings.getInstance().getBackgroundColor()));
		}

		// Set up the grid view with the supplied navigation items, if the grid is visible
		if (properties.isGridVisible())
		{
			// Cells share the screen width left after the gaps between columns and the two
			// borders. Example: width 1080, 3 columns, item spacing 24, border 30: 1080 − (48 +
			// 60) = 972, so cells are 324 px; integer division drops any remainder.
			final int interSpacing = (columnCount - 1) * itemSpacing;
			cellsize = (availableWidth - (interSpacing + (borderSpacing * 2))) / columnCount;
			gridAdapter = new GridAdapter(getActivity(), properties.getItems(), columnCount, cellsize);
			gridAdapter.setItemBackground(properties.isDark() ? AppSettings.getInstance().getDarkItemBackground() : AppSettings.getInstance().getLightItemBackground());

			// Half the item spacing becomes each cell's margin on all sides, so neighbouring cells
			// end up a full spacing apart. The grid padding subtracts that half again, so the
			// outer gap equals the border spacing.
			int spacing = dimenToPixels(R.dimen.iconnavigation_item_spacing) / 2;
			grid.setPadding(dimenToPixels(R.dimen.iconnavigation_border_spacing) - spacing,
							dimenToPixels(R.dimen.iconnavigation_top_spacing) - spacing,
							dimenToPixels(R.dimen.iconnavigation_border_spacing) - spacing,
							dimenToPixels(R.dimen.iconnavigation_bottom_spacing) - spacing);

			// The item views are added to the grid directly, so that the cell sizes can be set explicitly.
			for (int i = 0; i < gridAdapter.getCount(); i++)
			{
				// A null convertView makes getView inflate a fresh view for each cell, and the
				// grid keeps that view.
				View itemView = gridAdapter.getView(i, null, grid);
				// Replaces the view holder tag set by getView with the grid position, which
				// GridItemClickListener reads and maps through toItemIndex; placeholders map to -1
				// and open nothing.
				itemView.setTag(i);
				itemView.setOnClickListener(new GridItemClickListener(this));

				GridLayout.LayoutParams param = new GridLayout.LayoutParams();
				param.width = cellsize;
				param.height = cellsize;
				param.setMargins(spacing, spacing, spacing, spacing);
				grid.addView(itemView, param);
			}


		}

		return layout.getRoot();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The host context must implement NavigationItemListener, or this cast throws
		// ClassCastException.
		itemListener = (NavigationItemListener) context;
	}

	@Override
	public void onDetach()
	{
		itemListener = null;
		super.onDetach();
	}

	private int dimenToPixels(int dimen)
	{
		return DisplayConfigProvider.toPixels(getContext(), dimen);
	}

}
