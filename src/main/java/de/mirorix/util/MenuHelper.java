package de.mirorix.util;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MenuTree;
import de.mirorix.community.CommentActivity;
import de.mirorix.community.ConditionActivity;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.saveoffline.OfflineSaver;
import de.mirorix.share.DownloadPdfActivity;
import de.mirorix.share.FacebookShareManager;
import de.mirorix.share.FacebookShareParams;
import de.mirorix.share.PoiShareHelper;
import de.mirorix.share.TwitterShare;
import de.mirorix.tools.GeoGameActions;
import de.mirorix.tracking.TrackingTabActivity;

/**
 * The "more" menu of the detail screens (details, tour planner, track recording): which entries
 * apply to the shown object, and what the chosen entry does.
 */
public class MenuHelper {

    /**
     * Shows the entries that apply to the object and hides the others; without an object all are
     * hidden. May be called off the UI thread: the menu itself is changed on the UI thread.
     */
    public static void prepareMenu(final BaseActivity activity, final DetailedTourOrPoi detail, final Menu menu) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final boolean shown = detail != null;
                setVisible(menu, R.id.details_menu_teilen, shown);
                setVisible(menu, R.id.details_menu_facebook, shown && detail.isPublicContent());
                setVisible(menu, R.id.details_menu_twitter, shown && detail.isPublicContent());
                setVisible(menu, R.id.details_menu_kommentar, shown && detail.isPublicContent());
                setVisible(menu, R.id.details_menu_aktuelle_bedingung, shown && detail.supportsConditions());
                setVisible(menu, R.id.details_menu_offline_speichern, shown && !detail.isSavedOffline());
                // The PDF is made by the server, so only for its tours.
                setVisible(menu, R.id.details_menu_pdf, shown && detail.isTour() && !detail.hasLocalId());
                setVisible(menu, R.id.details_menu_als_vorlage_verwenden, shown && detail.hasGeometry());
                setVisible(menu, R.id.details_menu_quiz_starten, shown && detail.getGeoGameId() != null);
            }
        });
    }

    private static void setVisible(final Menu menu, final int itemId, final boolean visible) {
        final MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Runs the entry selected in the tree (the "more" menu as GroupedMenuActivity returns it).
     */
    public static void applyMenuTree(final BaseActivity activity, final DetailedTourOrPoi detail, final MenuTree tree) {
        if (detail == null || tree == null) {
            return;
        }
        switch (tree.getChildId()) {
            case R.id.details_menu_teilen:
                new PoiShareHelper(activity).share(detail);
                break;
            case R.id.details_menu_facebook:
                new FacebookShareManager(activity).share(new FacebookShareParams(activity, detail));
                break;
            case R.id.details_menu_twitter:
                new TwitterShare(activity).share(detail);
                break;
            case R.id.details_menu_kommentar:
                final Intent comment = new Intent(activity, CommentActivity.class);
                comment.putExtra("RELATED_OBJECT", detail.getId());
                // The details screen reloads when this request ends with RESULT_OK.
                activity.startActivityForResult(comment, 434);
                break;
            case R.id.details_menu_aktuelle_bedingung:
                final Intent condition = new Intent(activity, ConditionActivity.class);
                condition.putExtra("RELATED_OBJECT", detail.getId());
                // The details screen reloads when this request ends with RESULT_OK.
                activity.startActivityForResult(condition, 432);
                break;
            case R.id.details_menu_offline_speichern:
                OfflineSaver.save(detail, true);
                break;
            case R.id.details_menu_pdf:
                final Intent pdf = new Intent(activity, DownloadPdfActivity.class);
                pdf.putExtra("TOURID", detail.getId());
                pdf.putExtra("TOURTITLE", detail.getTitle());
                pdf.putExtra("TOURLENGTH", (int) detail.getLength());
                activity.startActivity(pdf);
                break;
            case R.id.details_menu_als_vorlage_verwenden:
                // A new recording that follows the object's line.
                final Intent template = new Intent(activity, TrackingTabActivity.class);
                template.putExtra("geometryTemplate", detail.getGeometry());
                activity.startActivity(template);
                break;
            case R.id.details_menu_quiz_starten:
                // after the location permission, GameOpenCallback starts the game
                GeoGameActions.requestLocation(activity, detail.getGeoGameId());
                break;
            default:
                Logger.warn(MenuHelper.class, "no action for menu entry " + tree.getChildId());
                break;
        }
    }
}
