/*
 * Turns a shortcut URI into an Intent for one category tree type. The first path segment is taken
 * as a category id and the rest of the path as a category name. The matching CategoryItem is then
 * looked up in the tree from ApiConnector. The kind of category picks the target screen, and tree
 * type, title, source ids and regions are attached as extras.
 */
package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.mirorix.activities.CategoryChooserActivity;
import de.mirorix.activities.DetailListTabActivity;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.RegionChooserActivity;
import de.mirorix.activities.WWFilterActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiConnector;
import de.mirorix.application.AppSettings;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TreeType;

import java.util.List;
import java.util.Locale;

/**
 * Provides intents, based on URIs and tree types. This is mainly used for building intents for shortcuts.
 */
public final class TreeTypeShortcut extends IntentProvider {

    private TreeType treeType;

    public TreeTypeShortcut(TreeType treeType) {
        super("shortcut://" + treeType.name().toLowerCase(Locale.GERMAN));
        this.treeType = treeType;
    }

    /**
     * Constructs an intent based on the specified URI and the given tree type.
     * For details see {@link IntentProvider#buildIntent(Context, String, String)}.
     */
    @Override
    public Intent buildIntent(Context context, String uriKeyMarker, String uri) {
        Intent intent;
        String[] sourceIds = UriParams.getSourceIds(uri);
        String[] regions = UriParams.getRegions(uri);

        Uri uriObj = Uri.parse(uri);
        List<String> pathSegments = uriObj.getPathSegments();
        String categoryId = null;
        if (pathSegments != null && pathSegments.size() > 0) {
            categoryId = pathSegments.get(0);
        }

        String categoryName = uriObj.getPath();
        if (categoryName != null) {
            // For the path /42/huts this strips /42/ and leaves huts. For a path of one segment
            // such as /42 nothing matches, so the name stays /42.
            categoryName = categoryName.replace("/" + categoryId + "/", "");
        }

        // find the category to which this uri refers
        CategoryItem rootCategory = ApiConnector.getInstance(context).getCategoryTree(treeType);
        boolean allCategory = false;
        CategoryItem category = null;
        // The segment all is looked up as id 0 and flagged, so a category with children skips the
        // filter and chooser and goes on to the region or list branch.
        if (categoryId != null && categoryId.equals("all")) {
            categoryId = "0";
            allCategory = true;
        }
        if (rootCategory != null) {
            category = rootCategory.findById(categoryId);
        }
        // Falls back to a name or tag match when no category has the id.
        if (category == null && rootCategory != null) {
            category = rootCategory.findByNameOrTag(categoryName);
        }

        // With no matching category, the id is opened as a details page of an object of unknown
        // type.
        if (category == null) {
            intent = new Intent(context, DetailsTabActivity.class);
            intent.putExtra("ooi", new Ooi(categoryId, OoiType.UNKNOWN));
            intent.putExtra("ACTIVITY_MODE", 10);
        } else {
            // A category with children opens the filter screen when filtering is enabled, and
            // otherwise the category chooser.
            if (category.hasChildren() && !allCategory) {
                if (AppSettings.isFilterEnabled()) {
                    intent = new Intent(context, WWFilterActivity.class);
                    intent.putExtra("categoryRootId", category.getId());
                } else {
                    intent = new Intent(context, CategoryChooserActivity.class);
                    intent.putExtra("addAllOption", AppSettings.isAddAllOptionEnabled());
                    intent.putExtra("categoryRootId", category.getId());
                }
            } else if (regions == null && AppSettings.isRegionChooserEnabled() && !category.isRoot()) {
                intent = new Intent(context, RegionChooserActivity.class);
                intent.putExtra("treeType", treeType.name());
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("categoryIds", category.getId());
                IntentExtras.putTitle(intent, R.string.Region_waehlen);
                return intent;
            } else {
                intent = new Intent(context, DetailListTabActivity.class);
                intent.putExtra("categoryIds", category.getId());
                intent.putExtra("ACTIVITY_MODE", 10);
            }
        }
        // Shared extras for every branch except the region chooser.
        IntentExtras.putTitle(intent, uriKeyMarker);
        intent.putExtra("treeType", treeType.name());
        // Source ids and regions are attached only when the URI carries them.
        if (sourceIds != null) {
            intent.putExtra("source_ids", sourceIds);
        }
        if (regions != null) {
            intent.putExtra("regions", regions);
        }
        return intent;
    }
}
