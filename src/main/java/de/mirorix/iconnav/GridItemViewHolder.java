package de.mirorix.iconnav;

import android.widget.ImageView;
import android.widget.LinearLayout;

import de.mirorix.views.FontFitTextView;

/**
 * The views of one cell of the icon grid.
 */
class GridItemViewHolder
{
	LinearLayout layout;
	FontFitTextView titleView;
	ImageView imageView;
}
