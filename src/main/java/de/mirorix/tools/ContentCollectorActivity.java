/*
 * Shows a distance-sorted list of places to collect and runs a raffle flow on top of
 * ContentCollectorService. onCreate can launch an intro page (request 303) and builds the single
 * distance tab. The CollectorListener callbacks onResults, onPoiCollected and onGoalReached
 * refresh the list and the menu. Reaching a goal leads, through dialogs 101 and 102, to a mail
 * form (request 305), and a successful send stops collecting and may offer a Facebook share. The
 * fields introClosed and formOpened hold the flow's state and survive recreation through
 * onSaveInstanceState and onRestoreInstanceState. The enter-raffle menu item is visible only while
 * collectorConnection reports that it is collecting.
 */
package de.mirorix.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.mirorix.activities.AssetViewActivity;
import de.mirorix.activities.BaseDetailListActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.PermissionType;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.detaillist.DetailListFragment;
import de.mirorix.detaillist.SortType;
import de.mirorix.detaillist.TourListCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.base.TabInfo;
import de.mirorix.util.AssetUtils;
import de.mirorix.util.Logger;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.share.ListenerInterface;
import de.mirorix.share.ShareResultListener;

import java.util.ArrayList;
import java.util.Set;

/**
 * The Class ContentCollectorActivity.
 */
public class ContentCollectorActivity extends BaseDetailListActivity implements ListenerInterface, CollectorListener {

    /** The collector connection. */
    ServiceConnectionHandler collectorConnection;

    /** The result listener. */
    private ShareResultListener resultListener;

    /** The intro closed. */
    private boolean introClosed;

    /** The formular opened. */
    private boolean formOpened;

    /** The title. */
    private String collectorName;

    /*
     * (non-Javadoc)
     * 
     * @see de.mirorix.share.ListenerInterface#setResultListener(de.mirorix.share.ShareResultListener)
     */
    @Override
    public void setResultListener(final ShareResultListener listener) {
        // Replaces any earlier listener; onActivityResult forwards results of request 8004 only to
        // the listener set here.
        resultListener = listener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no bundle, so introClosed starts false and the intro may
        // still open; onRestoreInstanceState later reads the same key again.
        introClosed = savedInstanceState != null && savedInstanceState.getBoolean("introclosed");
        formOpened = false;
        // On recreation onRestoreInstanceState overwrites this with the value saved under "title".
        collectorName = getIntent().getStringExtra("collector_name");
        setHeaderTitle(collectorName);

        String html = AssetUtils.findAssetPath(this, "collector_intro.html");
        // The intro is skipped when it was already closed, when no collector_intro.html asset is
        // found, or when the service is already running and the intent does not ask for it with
        // openintro; for example, ContentCollectorService.openCollectorActivity always sends
        // openintro false, so a running collector opens straight to the list.
        if (introClosed || html == null || (ContentCollectorService.running && !getIntent().getBooleanExtra("openintro", false))) {
            // no intro or collector already running
            introClosed = true;
        } else if (savedInstanceState == null) {
            // showing intro
            Logger.info(getClass(), "opening custom intro for content collector");
            // Launched only on first creation, so rotating the screen does not open the intro a
            // second time; request code 303 is handled in onActivityResult.
            final Intent intent = new Intent(this, AssetViewActivity.class);
            IntentExtras.putCollectorName(intent, collectorName);
            intent.putExtra("assetPath", html);
            intent.putExtra("resultUrl", "continue://collector");
            startActivityForResult(intent, 303);
        }

        // Tabs are built only on first creation, and clearTabs runs first so that DISTANCE is the
        // only tab.
        if (savedInstanceState == null) {
            clearTabs(false);
            final Bundle arguments = new Bundle();
            arguments.putString("IDetailListFragment-tabType", SortType.DISTANCE.name());
            arguments.putBoolean("display_collector_sections", true);
            arguments.putBoolean("enable_long_titles", true);
            addTab(new TabInfo(getString(R.string.Entfernung), SortType.DISTANCE.name(), DetailListFragment.class, arguments));
            // The cast throws ClassCastException unless the current fragment implements
            // TourListCallback; the tab added just above is a DetailListFragment.
            getContainer().addListener((TourListCallback) getCurrentFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the location permission is requested again each time the screen
        // returns.
        requestLocation();
    }

    @Override
    public void onPause() {
        // Unbinds before super.onPause; unbindCollectorService does nothing while
        // collectorConnection is null.
        unbindCollectorService();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        // The menu must contain both enter_raffle_menu_item and quit_raffle_menu_item, because
        // onPrepareOptionsMenu and onOptionsItemSelected look them up.
        inflater.inflate(R.menu.raffle_menu, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem enterRaffle = menu.findItem(R.id.enter_raffle_menu_item);
        // Re-evaluated on each supportInvalidateOptionsMenu call, which the collector callbacks
        // make after every change.
        enterRaffle.setVisible(isRaffleEnterable());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean eventConsumed = true;
        if (item.getItemId() == R.id.enter_raffle_menu_item) { // enter raffle
            openSendMail();
        } else if (item.getItemId() == R.id.quit_raffle_menu_item) { // quit raffle
            // Stopping the service runs its onDestroy, which clears
            // ContentCollectorService.running and cancels loading; the screen then closes.
            Intent service = new Intent(this, ContentCollectorService.class);
            stopService(service);
            finish();
        } else {
            eventConsumed = super.onOptionsItemSelected(item);
        }
        return eventConsumed;
    }

    @Override
    public void onRaffleChanged() {
        refreshRaffleFragment();
    }

    @Override
    public void onResults(Set<TourOrPoi> pois) {
        // The collector's result set is final for this screen, so pull-to-refresh is switched off
        // before the list is filled.
        setRefreshEnabled(false);
        showCollectedPois(pois);
    }

    @Override
    public void onPoiCollected(TourOrPoi poi) {
        // Marks the passed object itself, so the list shows it as collected when the listeners are
        // refreshed.
        poi.setCollected(true);
        refreshRaffleFragment();
    }

    @Override
    public void onGoalReached() {
        supportInvalidateOptionsMenu();
        refreshRaffleFragment();
        // formOpened keeps a goal reached during an open mail form from opening a second form.
        // With a popup, the form opens only after the user answers dialog 101.
        if (!formOpened && isRaffleEnterable()) {
            final DonePopup popup = loadDonePopup();
            if (popup != null) {
                showDonePopup(popup);
            } else {
                openSendMail();
            }
        }
    }

    @Override
    public boolean onDialogResult(final int requestCode, final ActionEvent event, final Intent data) {
        boolean eventConsumed = true;
        // 101 is the done popup: a positive answer opens the mail form, and any other answer asks
        // again with confirm dialog 102. In 102 only a NEGATIVE answer reopens the form.
        switch (requestCode) {
            case 101:
                if (event == ActionEvent.POSITIVE) {
                    openSendMail();
                } else {
                    showNotEnterConfirm();
                }
                break;
            case 102:
                if (event == ActionEvent.NEGATIVE) {
                    openSendMail();
                }
                break;
            default:
                eventConsumed = super.onDialogResult(requestCode, event, data);
                break;
        }
        return eventConsumed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys mirror onRestoreInstanceState; collectorName is stored under "title".
        outState.putBoolean("introclosed", introClosed);
        outState.putBoolean("formularopened", formOpened);
        outState.putString("title", collectorName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the saved formOpened value replaces the false that onCreate set.
        if (savedInstanceState != null) {
            introClosed = savedInstanceState.getBoolean("introclosed");
            formOpened = savedInstanceState.getBoolean("formularopened");
            collectorName = savedInstanceState.getString("title");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 8004 is forwarded only when a result listener was set; without one the result is
        // passed only to super.
        if (requestCode == 8004 && resultListener != null) {
            resultListener.onResult(resultCode, data);
        } else if (requestCode == 303) {
            // Request 303 is the intro. RESULT_OK closes it and requests location, because
            // isCollectorReady just returns introClosed; any other result (such as the back key)
            // finishes the screen.
            if (resultCode == RESULT_OK) {
                introClosed = true;
                if (isCollectorReady()) {
                    requestLocation();
                }
            } else {
                finish();
            }
        } else if (requestCode == 305) {
            // Request 305 is the mail form. formOpened is cleared for every result, so a later
            // goal can open the form again; only RESULT_OK stops collecting and may offer the
            // Facebook dialog.
            formOpened = false;
            if (resultCode == RESULT_OK) {
                collectorConnection.stopCollecting();
                supportInvalidateOptionsMenu();
                if (AppSettings.isFacebookEnabled()) {
                    CollectorTexts.Facebook facebook = loadFacebookTexts();
                    // The dialog needs Facebook texts in the assets, with at least a text or a
                    // URL.
                    if (facebook != null && (facebook.getText() != null || facebook.getUrl() != null)) {
                        showFacebookDialog(facebook);
                    }
                }
            }
        }
        // super runs last, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request location.
     */
    private void requestLocation() {
        final LocationPermissionCallback callback = new LocationPermissionCallback(this);
        requestPermission(PermissionType.LOCATION, callback);
    }

    /**
     * Bind collector service.
     */
    final void bindCollectorService() {
        // BIND_ADJUST_WITH_ACTIVITY ties the service's process importance to this activity's
        // visibility. Binding makes the service drop its notification in onBind, and the unbind in
        // onPause makes it show the notification again.
        if (collectorConnection != null) {
            final Intent serviceIntent = new Intent(this, ContentCollectorService.class);
            this.bindService(serviceIntent, collectorConnection, BIND_ADJUST_WITH_ACTIVITY);
        }
    }

    /**
     * Unbind collector service.
     */
    private void unbindCollectorService() {
        if (collectorConnection != null) {
            this.unbindService(collectorConnection);
        }
    }

    private void showCollectedPois(final Set<TourOrPoi> pois) {
        supportInvalidateOptionsMenu();
        // Resets the list position and blocks element refresh before the container's contents are
        // replaced with the collector's set.
        final DetailListFragment detailFragment = findFragment(DetailListFragment.class);
        if (detailFragment != null && detailFragment.getArguments() != null) {
            detailFragment.getArguments().putBoolean("IDetailListFragment-resetListPosition", true);
            detailFragment.getArguments().putBoolean("allow_refresh_elements", false);
            detailFragment.refreshItems();
        }
        getContainer().clearElements();
        getContainer().addPublishedOrOwn(pois);

        // ContentCollectorService sets openraffle when a goal was reached while no screen
        // listened. The extra is removed before onGoalReached, so each launch intent opens the
        // raffle at most once.
        if (getIntent().getBooleanExtra("openraffle", false)) {
            getIntent().removeExtra("openraffle");
            onGoalReached();
        }
    }

    private void refreshRaffleFragment() {
        supportInvalidateOptionsMenu();

        final DetailListFragment detailFragment = findFragment(DetailListFragment.class);
        // Listeners are refreshed only once the list fragment exists and has its arguments.
        if (detailFragment != null && detailFragment.getArguments() != null) {
            getContainer().refreshListeners();
        }
    }

    /**
     * The collector starts only once the intro is closed.
     */
    boolean isCollectorReady() {
        return introClosed;
    }

    private boolean isRaffleEnterable() {
        // False while there is no connection to the service.
        return (collectorConnection != null && collectorConnection.isCollecting());
    }

    private DonePopup loadDonePopup() {
        CollectorTexts texts = CollectorTexts.fromAssets(this);
        // Falls back to a default DonePopup when the assets have no texts or no popup data.
        if (texts == null || texts.getPopupData() == null) {
            return new DonePopup();
        } else {
            return texts.getPopupData();
        }
    }

    private CollectorTexts.Facebook loadFacebookTexts() {
        CollectorTexts texts = CollectorTexts.fromAssets(this);
        // Null means there is no share text, and the caller then skips the Facebook dialog.
        if (texts == null || texts.getFacebookData() == null) {
            return null;
        } else {
            return texts.getFacebookData();
        }
    }

    private void showDonePopup(final DonePopup popup) {
        final AlertDialogBuilder builder = AlertDialogBuilder.create()
            .setTitle(popup.getTitle())
            .setMessage(popup.getMessage())
            .setPositiveButton(R.string.ok)
            .setNegativeButton(R.string.Abbrechen)
            .setCancelable(true);
        // The button result comes back to onDialogResult as request 101.
        showDialog(101, builder);
    }

    private void showNotEnterConfirm() {
        showConfirmDialog(102, 0, R.string.Sicher_nicht_am_Wettbewerb_teilnehmen_, R.string.Ja, R.string.Nein, true);
    }

    private void showFacebookDialog(CollectorTexts.Facebook facebook) {
        final AlertDialogBuilder builder = AlertDialogBuilder.create()
            .setTitle(R.string.Auf_Facebook_veröffentlichen)
            .setMessage(Html.fromHtml("<cite>" + facebook.getText() + "</cite>"))
            .setNegativeButton(R.string.Nein)
            .setPositiveButton(R.string.Ja);
        showDialogWithCallback(builder, new FacebookShareCallback(this, facebook));
    }

    private void openSendMail() {
        // Set before the asset lookup, so a goal reached meanwhile does not open another form;
        // request 305 clears it again.
        formOpened = true;

        String html = AssetUtils.findAssetPath(this, "collector_sendmail.html");
        if (html == null) {
            // no finish page
        } else {
            // showing finish page
            Logger.info(getClass(), "opening success screen for content collector");
            final Intent intent = new Intent(this, SendMailActivity.class);
            IntentExtras.putCollectorName(intent, collectorName);
            intent.putExtra("assetPath", html);
            intent.putExtra("recipient", R.string.content_collector_email_address);
            intent.putExtra("subject", AppSettings.getMailSubject());
            // The template is built from the elements the container holds at this moment.
            intent.putExtra("text_template", MailTemplates.buildTextTemplate(getContainer().getElements()));
            startActivityForResult(intent, 305);
        }
    }

}
