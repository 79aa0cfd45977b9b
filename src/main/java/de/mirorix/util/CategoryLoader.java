/*
 * Searches the category trees for each id in doInBackground. Each hit is published as a tree type
 * and item pair, which onProgressUpdate passes to the listener in that order. onPostExecute then
 * passes the collected array.
 */
package de.mirorix.util;

import android.content.Context;

import de.mirorix.api.ApiConnector;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks category ids up in the category trees, in the background. Ids found in no tree are left
 * out.
 */
public class CategoryLoader extends com.c.b.BackgroundTask<String, Object, CategoryItem[]> {

    private final Context context;
    private final CategoryLoaderListener listener;

    public CategoryLoader(Context context, CategoryLoaderListener listener) {
        // Keeps only the application context, which the repeated ApiConnector lookups use.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected CategoryItem[] doInBackground(String... ids) {
        List<CategoryItem> found = new ArrayList<>();
        for (String id : ids) {
            // The first tree type in declaration order whose tree holds the id wins. A repeated id
            // is found and reported again.
            for (TreeType treeType : TreeType.values()) {
                CategoryItem tree = ApiConnector.getInstance(context).getCategoryTree(treeType);
                CategoryItem item = tree != null ? tree.findById(id) : null;
                // After cancellation no further items are added or published, though the remaining
                // ids and trees are still looked up.
                if (item != null && !isCancelled()) {
                    found.add(item);
                    publishProgress(treeType, item);
                    break;
                }
            }
        }
        return found.toArray(new CategoryItem[found.size()]);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        listener.onCategoryAdded((TreeType) values[0], (CategoryItem) values[1]);
    }

    @Override
    protected void onPostExecute(CategoryItem[] categories) {
        listener.onCategoriesLoaded(categories);
    }
}
