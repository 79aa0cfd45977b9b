package de.mirorix.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import de.mirorix.bundles.MenuTree;

/**
 * Builds a MenuTree as a grouped menu: each entry of the root is a group with its title as
 * heading and its children as rows; an entry without children is a row of its own. A tapped row
 * is marked as chosen in the tree. With automatic finish the activity then ends with the tree as
 * its "menu_tree" result.
 */
public class GroupedMenuViewBuilder {

    private final Context context;
    private Activity activity;
    private MenuTree menuTree;
    private boolean singleSelection;
    private boolean hideSingleRoot;
    private boolean autoFinishSelection;

    public GroupedMenuViewBuilder(Context context) {
        this.context = context;
    }

    public GroupedMenuViewBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public GroupedMenuViewBuilder setMenuTree(MenuTree menuTree) {
        this.menuTree = menuTree;
        return this;
    }

    /**
     * Choosing a row unmarks every other row.
     */
    public GroupedMenuViewBuilder setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
        return this;
    }

    /**
     * A root with a single group shows that group's rows without its heading.
     */
    public GroupedMenuViewBuilder setHideSingleRoot(boolean hideSingleRoot) {
        this.hideSingleRoot = hideSingleRoot;
        return this;
    }

    public GroupedMenuViewBuilder setAutoFinishSelection(boolean autoFinishSelection) {
        this.autoFinishSelection = autoFinishSelection;
        return this;
    }

    public void buildInto(LinearLayout layout) {
        for (int i = 0; i < menuTree.getChildCount(); i++) {
            MenuTree group = menuTree.getChild(i);
            if (group.hasItems()) {
                if (!(hideSingleRoot && menuTree.getChildCount() == 1)) {
                    Separator heading = new Separator(context, null);
                    heading.setText(group.getTitle());
                    layout.addView(heading);
                }
                for (int j = 0; j < group.getChildCount(); j++) {
                    layout.addView(createRow(group.getChild(j)));
                }
            } else {
                layout.addView(createRow(group));
            }
        }
    }

    private ListButton createRow(MenuTree entry) {
        ListButton row = new ListButton(context);
        row.setText(entry.getTitle());
        if (entry.isSelected()) {
            row.setChecked(true);
        }
        row.setOnClickListener(new RowClickListener(entry));
        return row;
    }

    private void clearSelection(MenuTree tree) {
        tree.setSelected(false);
        for (int i = 0; i < tree.getChildCount(); i++) {
            clearSelection(tree.getChild(i));
        }
    }

    private class RowClickListener implements View.OnClickListener {
        private final MenuTree entry;

        RowClickListener(MenuTree entry) {
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            boolean selected = !entry.isSelected();
            if (singleSelection) {
                clearSelection(menuTree);
                LinearLayout layout = (LinearLayout) v.getParent();
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (layout.getChildAt(i) instanceof ListButton && layout.getChildAt(i) != v) {
                        ((ListButton) layout.getChildAt(i)).setChecked(false);
                    }
                }
                selected = true;
            }
            entry.setSelected(selected);
            ((ListButton) v).setChecked(selected);
            if (autoFinishSelection && activity != null) {
                Intent result = new Intent();
                result.putExtra("menu_tree", menuTree);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        }
    }
}
