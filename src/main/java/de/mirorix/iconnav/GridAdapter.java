/*
 * Supplies square cells for a navigation grid of columnCount columns, padding the item list with
 * invisible placeholder cells so the last row is full and its real items sit centered. getCount
 * reports items plus placeholders, toItemIndex maps a grid position back to an item index or -1,
 * and getView builds either kind of cell. The first inflated cell's title layout params and weight
 * sum are cached in fields and reused to restore cells that an empty or multiline title had
 * rearranged; MultilineTextListener reads emptyParams for the same purpose.
 */
package de.mirorix.iconnav;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.views.FontFitTextView;

import java.util.List;

/**
 * Adapter for grid items.
 */
public class GridAdapter extends BaseAdapter
{
	/**
	 * NaN marks the weight sum as not yet read; getView fills it in from the first layout it
	 * inflates.
	 */
	private float weightSum = Float.NaN;
	private List<NavigationItem> items;
	private LayoutInflater inflater;
	private int cellSize;
	private int columnCount;
	private int emptyCount;
	private int itemBackground;
	private LinearLayout.LayoutParams titleParams;
	/**
	 * Title params for an icon-only or multiline cell: zero height with weight 9. Package-visible
	 * so MultilineTextListener can apply the same params.
	 */
	LinearLayout.LayoutParams emptyParams;

	public GridAdapter(Context context, List<NavigationItem> items, int columnCount, int cellSize)
	{
		this.items = items;
		this.columnCount = columnCount;
		this.cellSize = cellSize;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.weightSum = Float.NaN;
		this.titleParams = null;
		this.emptyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 9);
		// Placeholders needed to fill the last row; columnCount must be positive since it is used
		// as a modulus here. Example: 7 items in 3 columns leave remainder 1, so 2 placeholders
		// and 9 cells.
		this.emptyCount = (this.items.size() % this.columnCount > 0) ? (this.columnCount - this.items.size() % this.columnCount) : 0;
	}

	public void setItemBackground(int itemBackground)
	{
		this.itemBackground = itemBackground;
	}

	@Override
	public int getCount()
	{
		return this.items.size() + this.emptyCount;
	}

	@Override
	public Object getItem(int position)
	{
		// Callers map positions through toItemIndex instead, since a position may be a
		// placeholder, so every position returns null here.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GridItemViewHolder itemViewHolder;

		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.navigation_grid_item, parent, false);
			convertView.setClickable(false);

			itemViewHolder = new GridItemViewHolder();
			itemViewHolder.layout = (LinearLayout) convertView;
			itemViewHolder.titleView = (FontFitTextView) convertView.findViewById(R.id.gridItemTextView);
			itemViewHolder.imageView = (ImageView) convertView.findViewById(R.id.gridItemImageView);

			if (this.titleParams == null)
			{
				// Save these default parameters for the title view, since we need to rearrange them later.
				this.titleParams = (LinearLayout.LayoutParams) itemViewHolder.titleView.getLayoutParams();
			}

			if (Float.isNaN(this.weightSum))
			{
				// Remember the default weight sum of the layout
				this.weightSum = itemViewHolder.layout.getWeightSum();
			}

			convertView.setTag(itemViewHolder);
		}
		else
		{
			itemViewHolder = (GridItemViewHolder) convertView.getTag();
		}

		int itemIndex = toItemIndex(position);

		// -1 marks a placeholder; INVISIBLE still keeps its cell size in the grid, unlike GONE.
		if (itemIndex == -1)
		{
			// The grid placeholder view
			itemViewHolder.layout.setVisibility(View.INVISIBLE);
			itemViewHolder.layout.setLayoutParams(new AbsListView.LayoutParams(this.cellSize, this.cellSize));
		}
		else
		{
			NavigationItem item = this.items.get(itemIndex);

			itemViewHolder.layout.setVisibility(View.VISIBLE);
			itemViewHolder.layout.setLayoutParams(new AbsListView.LayoutParams(this.cellSize, this.cellSize));
			itemViewHolder.layout.setBackgroundResource(this.itemBackground);
			itemViewHolder.imageView.setImageDrawable(item.getIcon());
			FontFitTextView titleView = itemViewHolder.titleView;
			LinearLayout layout = itemViewHolder.layout;
			// A new listener per bind ties the multiline callback to this cell's own layout and
			// title view.
			itemViewHolder.titleView.setMultilineListener(new MultilineTextListener(this, layout, titleView));
			// Resetting the text size on each bind stops a size set for an earlier item on a
			// reused view from carrying over.
			itemViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemViewHolder.titleView.getContext().getResources().getDimension(R.dimen.fontfittextview_max));
			itemViewHolder.titleView.setTextColor(AppSettings.getInstance().getTitleColor());

			if (item.getTitle() == null || item.getTitle().trim().equals(""))
			{
				// Expand the icon and remove the title view
				itemViewHolder.layout.setWeightSum(9f + 1f + 1f);
				itemViewHolder.titleView.setLayoutParams(this.emptyParams);
				itemViewHolder.titleView.setText("");
			}
			else
			{
				// Reset the default parameters of the fonttextview
				itemViewHolder.titleView.setLayoutParams(this.titleParams);

				// Reset the weightsum to account for the height of the titleView
				itemViewHolder.layout.setWeightSum(this.weightSum);
				itemViewHolder.titleView.setText(item.getTitle());
			}
		}

		return convertView;
	}

	/**
	 * Outside the last row, or with no placeholders, position and item index are equal. In the
	 * last row placeholders are split evenly at both ends, and for an odd count the extra one
	 * takes the middle column. Example: 3 columns, 7 items, 2 placeholders, offset 1: positions 6
	 * and 8 give -1, position 7 gives item 6. Example: 5 columns, 2 items, 3 placeholders, middle
	 * 2, offset 1: column 1 gives item 0, column 3 gives 3 - 2 = item 1, columns 0, 2 and 4 give
	 * -1.
	 */
	protected int toItemIndex(int position)
	{
		int itemIndex = -1;

		if (this.emptyCount == 0 || position < getCount() - this.columnCount)
		{
			// Simply return the position
			itemIndex = position;
		}
		else
		{
			// We're in the last row
			int column = position % this.columnCount;

			if (this.emptyCount % 2 == 0)
			{
				// Even number of placeholders
				int offset = this.emptyCount / 2;

				if (column >= offset && column <= this.columnCount - offset - 1)
				{
					itemIndex = position - offset;
				}
			}
			else
			{
				// Odd number of placeholders
				int middleColumn = this.columnCount / 2;
				int offset = this.emptyCount / 2;

				if (column >= offset && column < middleColumn)
				{
					itemIndex = position - (offset);
				}
				else if (column > middleColumn && column <= this.columnCount - offset - 1)
				{
					// Subtracting one more skips the middle-column placeholder to the left of this
					// column.
					itemIndex = position - (offset + 1);
				}
			}
		}

		return itemIndex;
	}

}
