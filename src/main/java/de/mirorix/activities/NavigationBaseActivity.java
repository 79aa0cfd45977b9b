/*
 * Base for menu screens that lay out a navigation fragment over a background image and open menu
 * entries. updateLayout derives paddings and LinearLayout weights from the subclass's
 * NavigationLayout and the screen orientation. It then picks a fragment class by menu layout type
 * and shows it with a NavigationProperties argument. Entries without a submenu are started through
 * a NavigationIntentTask, and a new one cancels the previous one. Entries with a submenu open
 * SubmenuNavigationActivity, and on creation a submenu saved in the intent extras is reopened by
 * uri.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.MenuLayoutType;
import de.mirorix.application.NavigationLayout;
import de.mirorix.iconnav.AdacIconFragment;
import de.mirorix.iconnav.IconGridFragment;
import de.mirorix.iconnav.ListNavigationFragment;
import de.mirorix.iconnav.NavigationProperties;
import de.mirorix.iconnav.VerticalIconGridFragment;
import de.mirorix.image.ImageHelper;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.navigation.NavigationIntentTask;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.navigation.NavigationItemListener;
import de.mirorix.util.DisplayConfigProvider;

public abstract class NavigationBaseActivity extends BaseActivity implements
        NavigationItemListener {

    /**
     * Most recent task started from this activity; it is cancelled before a new one replaces it.
     */
    private NavigationIntentTask navigationTask;
    /**
     * Replaced on each updateLayout call that reaches the fragment switch; null before the first
     * such call.
     */
    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved submenu is reopened only after initialize has run.
        initialize();
        loadSavedNavigation();
    }

    /**
     * Without a fragment_container view only the background image is set. Otherwise each call sets
     * paddings and weights and then builds and shows a new fragment for the given configuration.
     */
    protected void updateLayout(Configuration newConfig) {
        final FrameLayout containerFrame = (FrameLayout) findViewById(R.id.fragment_container);

        final ImageView backgroundImageView = (ImageView) findViewById(R.id.background_image);
        ImageHelper.displayScaledImage(this, backgroundImageView, getNavigationLayout().getBackgroundImage());

        final View placeHolderTopView = findViewById(R.id.placeholder_top);

        if (containerFrame != null) {
            // Adjust paddings
            if (getNavigationLayout().hasContent()) {
                // With content, only a top padding is set: the default padding, reduced by the
                // padding offset on small screens.
                backgroundImageView.setPadding(0, DisplayConfigProvider.getDefaultPadding(this)
                                - (isCompactLayout() ? DisplayConfigProvider.getPaddingOffset(this) : 0), 0, 0);
            } else {
                // Without content, only a bottom padding is set: the compact value on small
                // screens, the default elsewhere.
                backgroundImageView.setPadding(
                        0,
                        0,
                        0,
                        isCompactLayout() ? DisplayConfigProvider.getCompactPadding(this) : DisplayConfigProvider
                                .getDefaultPadding(this));
            }

            float weightMain = 0;
            float weightBottom = 0;
            // The weighted layout holds 100 units plus the bottom weight; for example, a bottom
            // weight of 10 gives a weight sum of 110.
            float weightSum = 100;

            if (isCompactLayout()) {
                weightBottom = DisplayConfigProvider.getCompactBottomWeight(this);
            } else {
                weightBottom = DisplayConfigProvider.getBottomWeight(this);
            }
            weightSum += weightBottom;
            // Unweighted layouts keep their own weight sum, and below also their own layout
            // params.
            if (!getNavigationLayout().isUnweighted()) {
                LinearLayout grid = (LinearLayout) findViewById(R.id.linearlayout_weighted_navigation);
                grid.setWeightSum(weightSum);
            }

            final MenuLayoutType menuLayoutType = getNavigationLayout().getMenuLayoutType();
            final boolean hasContent = getNavigationLayout().hasContent();

            // In landscape the placeholder collapses to weight 0 and the container takes the whole
            // weight sum. Orientations other than landscape and portrait change neither params nor
            // image visibility.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!getNavigationLayout().isUnweighted()) {
                    placeHolderTopView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0));

                    // Size the container frame creating new layout parameters,
                    // using the cached weight
                    containerFrame.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, weightSum));
                }

                // Hide the background image
                backgroundImageView.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!getNavigationLayout().isUnweighted()) {
                    weightMain = DisplayConfigProvider.getTopWeight(
                            menuLayoutType,
                            this.getNavigationLayout().getHeaderWeight(),
                            this.getNavigationLayout().getNavigationWeight(), this);

                    // The bottom weight goes to the placeholder unless weightMain is 0 or the
                    // layout has content with a transparent icon grid. Example: weightMain 30,
                    // bottom 10, no content and an opaque grid give the placeholder 40.
                    boolean useBaseWeight = weightMain == 0 || (hasContent && menuLayoutType.isTransparentIconGrid());
                    placeHolderTopView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, useBaseWeight ? weightMain
                                    : weightMain + weightBottom));

                    // The container takes the bottom weight only if the placeholder did not, and
                    // only if there is content or a transparent grid. With weightMain 0, no
                    // content and an opaque grid, neither view gets it.
                    useBaseWeight = useBaseWeight && (hasContent || menuLayoutType.isTransparentIconGrid());
                    // Container weight is 100 minus weightMain minus the navigation weight, e.g.
                    // 100 - 30 - 20 = 50, plus 10 when it takes a bottom weight of 10.
                    containerFrame.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, 100f - weightMain
                                    - this.getNavigationLayout().getNavigationWeight()
                                    + (useBaseWeight ? weightBottom : 0)));
                }
                // Show the background image
                backgroundImageView.setVisibility(View.VISIBLE);
            }

            // Two menu layout types map to each fragment class; any other type keeps the fragment
            // from the previous call.
            switch (menuLayoutType) {
                case LIST:
                case LISTWITHICONS:
                    contentFragment = new ListNavigationFragment();
                    break;
                case ICONGRID:
                case ICONGRIDTRANSPARENT:
                    contentFragment = new IconGridFragment();
                    break;
                case ICONGRIDADAC:
                case ICONLISTADAC:
                    contentFragment = new AdacIconFragment();
                    break;
                case ICONGRIDVERTICAL:
                case ICONGRIDVERTICALTRANSPARENT:
                    contentFragment = new VerticalIconGridFragment();
                    break;
                default:
                    break;
            }

            // The fragment receives item, layout and configuration together as one parcelable
            // under the key navigation_properties.
            final NavigationProperties navigationProperties = new NavigationProperties()
                    .withItem(getNavigationItem()).withLayout(getNavigationLayout()).withConfiguration(newConfig);

            final Bundle args = new Bundle();
            args.putParcelable("navigation_properties", navigationProperties);
            contentFragment.setArguments(args);

            showFragment(contentFragment);
        }
    }

    protected abstract NavigationItem getNavigationItem();

    /**
     * Read several times during one updateLayout call, so it should return the same layout
     * throughout.
     */
    protected abstract NavigationLayout getNavigationLayout();

    @Override
    public void openNavigationItem(NavigationItem item) {
        // handle subMenu via sub activity
        if (!item.hasSubmenu()) {
            if (navigationTask != null) {
                navigationTask.cancel(true);
            }

            navigationTask = new NavigationIntentTask(this);
            navigationTask.start(new NavigationItem[]{item});
        } else {
            // Submenus are shown by a separate activity, which receives the whole item as the
            // navigationMenu extra plus its title.
            final Intent intent = new Intent(this, SubmenuNavigationActivity.class);
            intent.putExtra("navigationMenu", item);
            IntentExtras.putTitle(intent, item.getTitle());
            try {
                startActivity(intent);
            } catch (final Exception e) {
                Toast.makeText(this, R.string.no_activity_found_msg, Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
            }
        }
    }


    protected Fragment getContentFragment() {
        return contentFragment;
    }

    /**
     * Small screens get the compact paddings and weights.
     */
    protected boolean isCompactLayout() {
        // Only the small size class counts as compact; normal, large and xlarge screens use the
        // default paddings and weights.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Opens the entry of the main menu with the uri, as a tap on it would.
     */
    protected void openSubmenu(String uri) {
        // The menu is first narrowed to items whose uri starts with the given one, then the first
        // exact match is opened; without a match nothing happens.
        for (NavigationItem item : AppSettings.getNavigationMenu().getItemsWithPrefix(uri)) {
            if (item.getUri().equals(uri)) {
                openNavigationItem(item);
                return;
            }
        }
    }

    /**
     * If there is some state to be restored, apply it
     */
    private void loadSavedNavigation() {
        // Null when no submenu was saved, and the screen then stays on its own menu.
        final String savedSubmenu = IntentExtras.getSavedSubmenu(this);
        if (savedSubmenu != null) {
            openSubmenu(savedSubmenu);
        }
    }
}
