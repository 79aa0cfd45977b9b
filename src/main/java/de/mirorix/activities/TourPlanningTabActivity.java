package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.base.BaseRegionActivity;
import de.mirorix.base.RegionSelectListener;
import de.mirorix.base.TabInfo;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.bundles.MenuTree;
import de.mirorix.bundles.Tour;
import de.mirorix.bundles.TourDescription;
import de.mirorix.bundles.WayOptions;
import de.mirorix.detaillist.PhotoSelectionFragment;
import de.mirorix.detaillist.PhotoSelectionListener;
import de.mirorix.detaillist.RouteStatisticsFragment;
import de.mirorix.detaillist.TourDetailsFragment;
import de.mirorix.detaillist.TourTab;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.image.MediaStoreHelper;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.Ooi;
import de.mirorix.platform.ActivityData;
import de.mirorix.platform.TourActivityTree;
import de.mirorix.routing.RoutingContainerFactory;
import de.mirorix.routing.TourPlanningAction;
import de.mirorix.routing.TourPlanningActionListener;
import de.mirorix.routing.TourPlanningFragment;
import de.mirorix.routing.TourPlanningMainFragment;
import de.mirorix.routing.TourSaveCallback;
import de.mirorix.saveoffline.OfflineDownloadable;
import de.mirorix.util.Logger;
import de.mirorix.util.MenuHelper;
import de.mirorix.util.StringUtil;
import de.mirorix.util.TourPlannerIntro;
import de.mirorix.views.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity for tour planning. It shows tabs for the tour, its details, its
 * statistics and its images.
 */
public class TourPlanningTabActivity extends BaseRegionActivity implements RegionSelectListener, TourPlanningActionListener, PhotoSelectionListener, OfflineDownloadable {

	// Request Codes for activity results
	private static final int REQUEST_MORE_MENU = 33;
	private static final int REQUEST_TOUR_PLANNING_EDIT = 51;
	private static final int REQUEST_TOUR_PLANNING_DRAFT = 52;
	private static final int REQUEST_TOUR_PLANNING_WAYPOINTS = 53;
	private static final int REQUEST_TOUR_PLANNING_WAY_OPTIONS = 54;
	private static final int REQUEST_TOUR_PLANNING_MAP = 55;
	private static final int REQUEST_TOUR_PLANNING_MULTI_SELECTION = 56;

	private static final int REQUEST_TOUR_ASSISTANT_MAP = 57;

	private static final int REQUEST_TOUR_PLANNING_IMAGE_TITLE_DIALOG = 58;
	private static final int REQUEST_STORED_USERPHOTO_TITLE_DATA = 59;
	private String selectedTabKey;
	DetailedTourOrPoi detailedPoi;

	private Tour tour;
	private Image image;

	TourSaveCallback routingAction;
	MenuItem moreMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle((CharSequence) AppSettings.getAppTitle());
		// A new Tour is built twice. this.tour is the baseline that differsFrom() compares against
		// collectTour() to detect unsaved edits. The tabs get their own copy, so edits made in the
		// tabs never change the baseline.
		if (savedInstanceState == null) {
			TourPlanningFragment tourPlanning = new TourPlanningFragment();
			addFragment(tourPlanning);
			Tour tour = getIntent().getParcelableExtra("tour");
			this.tour = new Tour(tour);
			setupTabs(new Tour(this.tour));
		} else {
			selectedTabKey = savedInstanceState.getString("selectedTabKey");
			tour = savedInstanceState.getParcelable("tour");
			image = savedInstanceState.getParcelable("image");
			setRegionSelectListener(this);
		}
		// Runs on both paths; any exception here, including one from a null tour, is caught inside
		// startTourLoad.
		startTourLoad();
		if (AppSettings.isIntroEnabled()) {
			new TourPlannerIntro(this);
		}
	}

	/**
	 * Handles the results of the activities started by this activity. In every
	 * case the parent method is called as well.
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TOUR_PLANNING_MAP) {
			if (ActivityResultHelper.isResultOk(resultCode)) {
				reloadTour();
			}
		} else if (requestCode == REQUEST_TOUR_PLANNING_WAY_OPTIONS) {
			if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
				if (data.hasExtra("wayoptions")) {
					WayOptions wayOptions = data.getBundleExtra("wayoptions").getParcelable("wayoptions");
					applyWayOptions(wayOptions);
				}
			}
		} else if (requestCode == REQUEST_TOUR_PLANNING_DRAFT) {
			if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
				MenuTree menuTree = data.getParcelableExtra("menu_tree");
				setTourTitle(menuTree.getSelectedId());
			}
		} else if (requestCode == REQUEST_TOUR_PLANNING_MULTI_SELECTION) {
			if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
				MenuTree menuTree = data.getParcelableExtra("menu_tree");
				applyWaypointNames(menuTree);
			}
		} else if (requestCode == REQUEST_TOUR_ASSISTANT_MAP) {
			if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
				MenuTree menuTree = data.getParcelableExtra("menu_tree");
				applyMenuTreeSelection(menuTree);
			}
		} else if (requestCode == REQUEST_TOUR_PLANNING_EDIT) {
			if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
				if (data.hasExtra("open_map_requested")) {
					openMap();
				} else {
					reloadTour();
				}
			}
		} else if (requestCode == REQUEST_TOUR_PLANNING_WAYPOINTS) {
			if (ActivityResultHelper.isResultOk(resultCode)) {
				reloadTour();
			}
		} else if (requestCode == REQUEST_TOUR_PLANNING_IMAGE_TITLE_DIALOG) {
			// image is set in onImageSelected before the title dialog starts; null means there is no
			// pending image to title or discard.
			if (image != null) {
				if (ActivityResultHelper.isResultOkWithData(resultCode, data)) {
					String title = data.getStringExtra("title");
					image.setTitle(title);
					PhotoSelectionFragment fragment = findFragment(TourTab.IMAGES);
					fragment.setNewImage(image);
				} else {
					MediaStoreHelper.deleteImage(image.getPath());
					image = null;
				}
			}
		} else if (requestCode == REQUEST_MORE_MENU && ActivityResultHelper.isResultOkWithData(resultCode, data)) {
			MenuTree menuTree = data.getParcelableExtra("menu_tree");
			if (tour != null && tour.differsFrom(collectTour()) && menuTree != null) {
				// Unsaved changes: save the tour first and handle the selection afterwards.
				routingAction = new TourRouteActionListener(this, menuTree);
				saveTour();
			} else {
				MenuHelper.applyMenuTree(this, detailedPoi, menuTree);
			}
		}
		// The parent is called for every request code, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Store all the necessary information of the current tour, to be able to
	 * reassemble the information after an orientation change.
	 * 
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (selectedTabKey != null) {
			outState.putString("selectedTabKey", selectedTabKey);
		}
		// Stores the baseline, not the edited tour from the tabs, and onCreate restores it into
		// this.tour.
		outState.putParcelable("tour", tour);
		outState.putParcelable("image", image);
	}

	/**
	 * If this activity is finishing, the routing data of the tour is released.
	 */
	@Override
	protected void onDestroy() {
		// Routing data is released only when the activity really ends, so a configuration change
		// keeps the container for this tour id. If the tabs yield no tour, the id comes from the
		// launch intent.
		if (isFinishing()) {
			Logger.debug(getClass(), "is finishing");
			Tour tour = collectTour();
			if (tour == null && getIntent() != null) {
				tour = getIntent().getParcelableExtra("tour");
			}
			if (tour != null) {
				RoutingContainerFactory.release(tour.getId());
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.save_menu, menu);
		menuInflater.inflate(R.menu.more_menu, menu);
		menuInflater.inflate(R.menu.detailstabactivity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The more menu stays hidden until detailedPoi is set; otherwise both callbacks receive
		// this menu.
		if (detailedPoi == null) {
			menu.findItem(R.id.more_menu_item).setVisible(false);
		} else {
			TourMenuTaskCallback tourMenuTaskCallback = new TourMenuTaskCallback(this, menu);
			TourMenuResultCallback tourMenuResultCallback = new TourMenuResultCallback(this, menu);
			com.c.b.BackgroundExecutor.executeAsync(tourMenuTaskCallback, tourMenuResultCallback);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Runs before every option branch, home included.
		hideKeyboard();
		if (!isHomeItem(item)) {
			if (item.getItemId() == R.id.save_menu_item) {
				saveTour();
				return true;
			}
			// The grouped menu is opened only once moreMenuItem has been set.
			if (item.getItemId() == R.id.more_menu_item && moreMenuItem != null) {
				Intent intent = new Intent(this, GroupedMenuActivity.class);
				intent.putExtra("menu_tree", new MenuTree(moreMenuItem));
				startActivityForResult(intent, REQUEST_MORE_MENU);
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		// Home with unsaved changes asks first; the answer arrives in onDialogResult under
		// REQUEST_STORED_USERPHOTO_TITLE_DATA.
		if (tour != null && tour.differsFrom(collectTour())) {
			confirmExit();
			return true;
		}
		return onHomeSelected(item);
	}

	@Override
	public void showProgress(int textId) {
		showProgressDialog(textId, false);
	}

	@Override
	public void showMessage(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
	}

	@Override
	public void selectActivity(TourActivityTree activityTree) {
		Intent intent = new Intent(this, GroupedMenuActivity.class);
		intent.putExtra("single_selection", true);
		intent.putExtra("hide_single_root", true);
		intent.putExtra("menu_tree", activityTree.toMenuTree(collectTour()));
		// The result arrives as REQUEST_TOUR_PLANNING_DRAFT and its selected id goes to
		// setTourTitle.
		startActivityForResult(intent, REQUEST_TOUR_PLANNING_DRAFT);
	}

	@Override
	public void showMultiSelectionMenu(MenuTree categoryTree) {
		Intent intent = new Intent(this, GroupedMenuActivity.class);
		intent.putExtra("menu_tree", categoryTree);
		intent.putExtra("single_selection", false);
		intent.putExtra("auto_finish_selection", false);
		startActivityForResult(intent, REQUEST_TOUR_PLANNING_MULTI_SELECTION);
	}

	@Override
	public void showSingleSelectionMenu(MenuTree landmarkoptionstree) {
		Intent intent = new Intent(this, GroupedMenuActivity.class);
		intent.putExtra("menu_tree", landmarkoptionstree);
		intent.putExtra("single_selection", true);
		intent.putExtra("auto_finish_selection", true);
		startActivityForResult(intent, REQUEST_TOUR_ASSISTANT_MAP);
	}

	@Override
	public void openWayOptions() {
		// The way options are wrapped in a bundle under "wayoptions".
		// TourPlanningWayOptionsActivity uses that bundle as fragment arguments, and the result is
		// read back the same way. Without a tour, the bundle is empty.
		Bundle bundle = new Bundle();
		Tour tour = collectTour();
		if (tour != null) {
			bundle.putParcelable("wayoptions", tour.getWayOptions());
		}
		Intent wayOptionsIntent = new Intent(this, TourPlanningWayOptionsActivity.class);
		wayOptionsIntent.putExtra("wayoptions", bundle);
		startActivityForResult(wayOptionsIntent, REQUEST_TOUR_PLANNING_WAY_OPTIONS);
	}

	@Override
	public void openWaypoints() {
		Intent intent = new Intent(this, TourPlanningWaypointsActivity.class);
		Tour tour = collectTour();
		if (tour != null) {
			intent.putExtra("tour", tour);
		}
		startActivityForResult(intent, REQUEST_TOUR_PLANNING_WAYPOINTS);
	}

	@Override
	public void openMap() {
		Intent intent = new Intent(this, GMapActivity.class);
		intent.putExtra("ROUTING_MODE", true);
		Tour tour = collectTour();
		if (tour != null) {
			intent.putExtra("tour", tour);
		}
		startActivityForResult(intent, REQUEST_TOUR_PLANNING_MAP);
	}

	/**
	 * Reload the tour, after it has been edited in the map activity or the
	 * waylist.
	 * */
	public void reloadTour() {
		Tour tour = collectTour();
		if (tour != null) {
			// The route is invalidated before the tour tab receives the tour again after an edit
			// in another activity.
			tour.getRoutingContainer().invalidate();
			updateTourFragment(tour);
		}
	}

	@Override
	public void refreshTour() {
		updateTourFragment(collectTour());
	}

	/**
	 * Applies changed way options to the tour and updates the tour tab, if the
	 * tour has changed.
	 * */
	public void applyWayOptions(WayOptions wayOptions) {
		Tour t = collectTour();

		if (t != null) {
			// setWayOptions reports whether anything changed; the tour tab is refreshed only then.
			boolean tourChanged = t.setWayOptions(wayOptions);
			if (tourChanged) {
				updateTourFragment(t);
			}
		}
	}

	/**
	 * Passes the selected id to the controller fragment, which loads the
	 * matching activity data.
	 * 
	 * @param tourTitle
	 *            The selected id.
	 */
	public void setTourTitle(String tourTitle) {
		getTourController().loadActivityData(tourTitle);
	}

	@Override
	public void onActivityDataLoaded(ActivityData activityData) {
		Tour tour = collectTour();
		// Data for the activity id the tour already has is ignored, which avoids refreshing both
		// tabs for nothing.
		if (tour != null && !StringUtil.isEqual(tour.getActivityId(), activityData.getId())) {
			tour.setActivityData(activityData);
			updateTourFragment(tour);
			updateDetailsFragment(tour);
		}
	}

	/**
	 * Applies the ids selected in the multi selection menu to the tour
	 * description.
	 * 
	 * @param menuTree The menu tree with the selection.
	 * */
	public void applyWaypointNames(MenuTree menuTree) {
		Tour tour = collectTour();
		if (tour != null) {
			ArrayList<String> names = menuTree.getSelectedIds();
			TourDescription desc = tour.getDescription();
			desc.setPropertyTags(names);
			updateDetailsFragment(tour);
		}
	}

	/**
	 * Applies the selection of the single selection menu to the tour
	 * description.
	 * 
	 * @param menuTree The menu tree with the selection.
	 * */
	public void applyMenuTreeSelection(MenuTree menuTree) {
		Tour tour = collectTour();
		if (tour != null) {
			TourDescription desc = tour.getDescription();
			desc.replaceDifficulty(menuTree.getParentId(), menuTree.getChildId());
			updateDetailsFragment(tour);
		}
	}

	/**
	 * Start the title input for the image chosen by the user.
	 * 
	 * @param image
	 *            The new image which title has to be set.
	 * */
	@Override
	public void onImageSelected(Image image) {
		this.image = image;
		Intent intent = new Intent(this, TitleInputActivity.class);
		intent.putExtra("title_id", R.string.Bild_Titel);
		intent.putExtra("cancelable", false);
		intent.putExtra("show_default_title", true);
		startActivityForResult(intent, REQUEST_TOUR_PLANNING_IMAGE_TITLE_DIALOG);
	}

	@Override
	public void onImagesChanged(ImageList images) {
		Tour tour = collectTour();
		if (tour != null) {
			tour.setImages(images);
		}
		// Keep the images in the arguments of the images tab.
		PhotoSelectionFragment photoFragment = findFragment(TourTab.IMAGES);
		photoFragment.getArguments().putParcelable("images", images);
	}

	@Override
	public void publishTour(Tour tour) {
		getTourController().publishTour(tour);
	}

	@Override
	public void setPublished(boolean published) {
		TourPlanningMainFragment planningFragment = findFragment(TourTab.TOUR);
		if (planningFragment != null) {
			planningFragment.setPublished(published);
		}
	}

	/**
	 * Saves the current tour via the controller fragment.
	 * */
	public void saveTour() {
		getTourController().saveTour(collectTour(), TourPlanningAction.NONE);
	}

	@Override
	public void askForTourName(TourPlanningAction nextAction) {
		DialogBuilder.create(this, new TourSaveNameListener(this, nextAction)).setTitle(nextAction.getTitleId())
				.setMessage(R.string.Bitte_einen_Titel_vergeben_).setHint(R.string.Name_der_Tour).show();
	}

	@Override
	public void askForShortDescription(TourPlanningAction nextAction) {
		DialogBuilder.create(this, new TourRenameListener(this, nextAction)).setTitle(nextAction.getTitleId())
				.setMessage(R.string.Bitte_eine_Kurzbeschreibung_eingeben_).setHint(R.string.Kurzbeschreibung).show();
	}

	@Override
	public void askForNewWaypoint(TourPlanningAction nextAction) {
		showConfirmDialog(REQUEST_TOUR_PLANNING_EDIT, nextAction.getTitleId(), R.string.Neuen_Wegpunkt_erstellen_, R.string.Ja, R.string.Abbrechen, true);
	}

	@Override
	public void requestSave(Tour tour) {
		getTourController().saveTour(tour, TourPlanningAction.NONE);
	}

	@Override
	public boolean onDialogResult(int requestCode, ActionEvent actionEvent, Intent data) {
		switch (requestCode) {
		// This code is used both for the new-waypoint dialog and for the sub activity it starts;
		// the activity result is handled in onActivityResult. collectTour() is expected to be
		// non-null here.
		case REQUEST_TOUR_PLANNING_EDIT:
			if (actionEvent == ActionEvent.POSITIVE) {
				Tour tour = collectTour();
				Intent mapIntent = new Intent(this, TourPlanningSubActivity.class);
				mapIntent.putExtra("tour", tour);
				mapIntent.putExtra("ROUTING_LISTPOSITION", tour.getWaypointCount());
				startActivityForResult(mapIntent, REQUEST_TOUR_PLANNING_EDIT);
			}
			return true;
		// Answer to confirmExit. Yes saves and then closes through CLOSE_TOUR_PLANNER in
		// onTourUpdated; No closes without saving.
		case REQUEST_STORED_USERPHOTO_TITLE_DATA:
			if (actionEvent == ActionEvent.POSITIVE) {
				Tour tour = collectTour();
				getTourController().saveTour(tour, TourPlanningAction.CLOSE_TOUR_PLANNER);
			} else {
				finish();
			}
			return true;
		default:
			return super.onDialogResult(requestCode, actionEvent, data);
		}
	}

	/**
	 * Called after the tour has been changed. The tabs are updated, the tour
	 * details are reloaded and the given action is started.
	 */
	@Override
	public void onTourUpdated(Tour changedTour, TourPlanningAction nextAction) {
		// The saved tour becomes the new baseline, so differsFrom() reports no changes until the
		// next edit.
		tour = new Tour(changedTour);
		updateTourFragment(changedTour);
		updateDetailsFragment(changedTour);
		startTourLoad();
		// Marks the result OK for the caller as soon as one save has gone through.
		ActivityResultHelper.setResultOk(this);
		handleTourAction(nextAction, changedTour);
	}

	@Override
	public void updateProgress(int messageId) {
		showProgressDialog(messageId, false);
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void onTabChanged(String tabKey) {
		// Stored lowercased with a fixed locale, so the key does not depend on the device
		// language.
		selectedTabKey = tabKey.toLowerCase(Locale.GERMAN);
	}

	/**
	 * On back pressed check dialog to confirm exit when there are unsaved
	 * changes in tour.
	 */
	@Override
	public void onBackPressed() {
		// Unsaved changes lead to the confirmation dialog instead of closing.
		if (tour != null && tour.differsFrom(collectTour())) {
			confirmExit();
		} else {
			finish();
		}
	}

	/**
	 * Update the tour tab with the changed tour. The legs that its way options lack are computed,
	 * and the tab is refreshed again then.
	 *
	 * @param tour
	 *            The changed tour.
	 */
	void updateTourFragment(Tour tour) {
		if (tour != null) {
			TourPlanningMainFragment planningFragment = findFragment(TourTab.TOUR);
			// The tour tab is expected to exist; only the details tab can be absent.
			planningFragment.setTour(tour);
			if (!tour.getRoutingContainer().getMissingSegments(tour.getWayOptions()).isEmpty()) {
				getTourController().calculateRoute(tour);
			}
		}
	}

	/**
	 * Update the details tab with the current data of the tour.
	 */
	private void updateDetailsFragment(Tour tour) {
		if (tour != null) {
			TourDetailsFragment detailFragment = findFragment(TourTab.DETAILS);
			if (detailFragment != null) {
				detailFragment.setDescription(tour.getDescription());
			} else if (hasTab(TourTab.DETAILS.name())) {
				getTabArgs(TourTab.DETAILS.name()).putParcelable("tour_description", tour.getDescription());
			}
		}
	}

	/**
	 * Start the desired action on the tour.
	 *
	 * @param action
	 *            The next action to be performed on the tour.
	 */
	void handleTourAction(TourPlanningAction action, Tour tour) {
		// NONE matches no case and does nothing.
		switch (action) {
		case SAVE_TOUR:
			getTourController().saveTour(tour, TourPlanningAction.NONE);
			break;
		case PUBLISH_TOUR:
			getTourController().publishTour(tour);
			break;
		case CLOSE_TOUR_PLANNER:
			finish();
			break;
		}
	}

	@Override
	public Ooi[] getOoisToDownload() {
		// With unsaved changes the tour is saved first and null is returned;
		// OfflineSaveRouteListener continues after the save. Otherwise detailedPoi is returned as
		// it is.
		if (tour != null && tour.differsFrom(collectTour())) {
			routingAction = new OfflineSaveRouteListener(this);
			saveTour();
			return null;
		} else {
			return new Ooi[] { detailedPoi };
		}
	}

	@Override
	public boolean isDownloadable() {
		return true;
	}

	/**
	 * Asks whether the changes should be saved before the editing is ended.
	 */
	private void confirmExit() {
		// The request code is the one onDialogResult maps to save-or-finish.
		showConfirmDialog(REQUEST_STORED_USERPHOTO_TITLE_DATA, R.string.Bearbeitung_beenden, R.string.Aenderungen_speichern_, R.string.Ja, R.string.Nein, true);
	}

	/**
	 * Sets up the tabs in the order given by the tab order resource.
	 * 
	 * @param savedTour
	 *            The tour shown in the tabs.
	 */
	private void setupTabs(Tour savedTour) {
		// The resource defines which tabs exist and in what order. Names that TourTab.fromName
		// does not resolve are skipped.
		String[] stringArray = getResources().getStringArray(R.array.tab_order_details_tourplanner);
		List<TabInfo> infos = new ArrayList<TabInfo>();
		if (stringArray != null) {
			for (String tabString : stringArray) {
				TourTab currentTab = TourTab.fromName(tabString);
				if (currentTab != null) {
					Bundle bundle = new Bundle();
					// Every tab fragment gets its tab type name in its arguments.
					bundle.putString("IDetailsFragment-tabtype", currentTab.name());
					switch (currentTab) {
					case TOUR:
						bundle.putParcelable("tour", savedTour);
						infos.add(new TabInfo(getString(R.string.Tour), currentTab.name(), TourPlanningMainFragment.class, bundle));
						break;
					case IMAGES:
						bundle.putInt("additional_padding_top", 25);
						if (savedTour.hasImages()) {
							bundle.putParcelable("images", savedTour.getImages());
						}
						if (!AppSettings.isImageSourceInfoEnabled()) {
							bundle.putBoolean("showSourceInfo", false);
						}
						infos.add(new TabInfo(getString(R.string.Bilder), currentTab.name(), PhotoSelectionFragment.class, bundle));
						break;
					case DETAILS:
						// The ICONGRIDADAC layout has no details tab.
						if (MenuLayoutType.getMenuLayoutType() != MenuLayoutType.ICONGRIDADAC) {
							bundle.putParcelable("tour_description", savedTour.getDescription());
							infos.add(new TabInfo(getString(R.string.Details), currentTab.name(), TourDetailsFragment.class, bundle));
						}
						break;
					case TOUR_STATISTIC:
						bundle.putParcelable("tour", savedTour);
						infos.add(new TabInfo(getString(R.string.Statistik), currentTab.name(), RouteStatisticsFragment.class, bundle));
						break;
					default:
						break;
					}
				}
			}
		}
		// A start tab passed in the intent takes precedence over the
		// selected tab.
		String startTabKey = getIntent().getStringExtra("startTabKey");
		String tabKey = startTabKey != null ? startTabKey : selectedTabKey;
		initTabs(tabKey, infos.toArray(new TabInfo[infos.size()]));
		setRegionSelectListener(this);
	}

	/**
	 * Collect all the changes made in the different tabs of the tour planner.
	 * 
	 * @return The collected tour, may be {@code null}.
	 */
	final Tour collectTour() {
		// The tour tab is the source of the tour. The details and images tabs may be missing,
		// depending on layout and tab order, hence the null checks.
		TourPlanningMainFragment planningFragment = findFragment(TourTab.TOUR);
		Tour tour = planningFragment.collectTour();
		if (tour != null) {
			// add details
			TourDetailsFragment detailsFragment = findFragment(TourTab.DETAILS);
			if (detailsFragment != null) {
				TourDescription detailsDesc = detailsFragment.getDescription();
				if (detailsDesc != null) {
					tour.setDescription(detailsDesc);
				}
			}
			// add images
			PhotoSelectionFragment photoFragment = findFragment(TourTab.IMAGES);
			if (photoFragment != null) {
				ImageList images = photoFragment.getImages();
				// If the images tab has no list yet, the baseline images are copied, or an empty
				// list is used. With an images tab, the collected tour therefore always gets a
				// non-null list.
				if (images == null) {
					if (this.tour != null) {
						images = new ImageList(this.tour.getImages());
					} else {
						images = new ImageList();
					}
				}
				tour.setImages(images);
			}
		}
		return tour;
	}

	/**
	 * Start loading the details of the tour in the background.
	 **/
	private void startTourLoad() {
		try {
			DetailedTourLoadTask tourTask = new DetailedTourLoadTask(this, this);
			tourTask.attach(null, new TourDetailLoadListener(this));
			tourTask.execute(tour.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TourPlanningFragment getTourController() {
		return findFragment(TourPlanningFragment.class);
	}

	/**
	 * Unchecked cast: the type the caller expects must match the fragment class registered for
	 * that tab, or the assignment at the call site throws ClassCastException.
	 */
	private <T extends Fragment> T findFragment(TourTab fragmentType) {
		@SuppressWarnings("unchecked")
		T tourlistenFragment = (T) findTabFragment(fragmentType.name());
		return tourlistenFragment;
	}

}
