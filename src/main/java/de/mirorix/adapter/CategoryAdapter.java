/*
 * Builds RecyclerView rows for category selections. The base adapter holds the items, the
 * selection set and the selectable flag, and each holder reads them when it is bound, so a check
 * box shows whether its category is selected and can only be used while the list is selectable.
 */
package de.mirorix.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.CategorySelection;

/**
 * Rows of categories, each with a check mark that shows whether its POIs are on the map.
 */
public class CategoryAdapter extends ListAdapterBase<CategorySelection> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ListItemViewHolder<CategorySelection> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(parent);
    }

    private class CategoryViewHolder extends ListItemViewHolder<CategorySelection> {
        private final CheckBox checkBox;

        CategoryViewHolder(ViewGroup parent) {
            super(R.layout.category_list_item, parent.getContext(), parent);
            checkBox = getItemView().findView(R.id.category_list_item_checkbox);
        }

        @Override
        public void bind(CategorySelection item, int position) {
            checkBox.setText(item.getCategoryItem().getName());
            // isSelected and isSelectable belong to the enclosing ListAdapterBase, which is why
            // the holder is an inner class rather than a static one.
            checkBox.setChecked(isSelected(item));
            checkBox.setEnabled(isSelectable());
        }
    }
}
