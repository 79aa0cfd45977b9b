package de.mirorix.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mirorix.bundles.MenuTree;

/**
 * Shows a MenuTree as text rows: each entry below the root in its own row, indented by its depth
 * unless the tree is shown flat.
 */
public class MenuTreeViewBuilder {

    private final Context context;
    private MenuTree tree;
    private boolean flat;
    private int indentation;

    public MenuTreeViewBuilder(Context context) {
        this.context = context;
    }

    public MenuTreeViewBuilder setTree(MenuTree tree) {
        this.tree = tree;
        return this;
    }

    public MenuTreeViewBuilder setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * The left padding of every row, in px; a deeper level adds it again unless flat.
     */
    public MenuTreeViewBuilder setIndentation(int indentation) {
        this.indentation = indentation;
        return this;
    }

    public void buildInto(LinearLayout layout) {
        addChildren(layout, tree, 1);
    }

    private void addChildren(LinearLayout layout, MenuTree parent, int depth) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            MenuTree entry = parent.getChild(i);
            TextView row = new TextView(context);
            row.setText(entry.getTitle());
            row.setPadding(flat ? indentation : indentation * depth, 4, 0, 4);
            layout.addView(row);
            addChildren(layout, entry, depth + 1);
        }
    }
}
