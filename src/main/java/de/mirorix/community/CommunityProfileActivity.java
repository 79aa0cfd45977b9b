/*
 * Shows a community profile passed in as CommunityBundles and, when it belongs to the logged-in
 * user, lets the user edit it and manage the account. onCreate builds the app bar, the avatar and
 * the edit button and puts MyProfileFragment in place. The editor and account fragments call back
 * through CommunityProfileActionListener, and each callback checks its input on the main thread,
 * hands the server call to CommunityManager through runTask, and reacts to the Boolean result with
 * a message, a fragment update or finish. The menu, the editor arguments and saveProfile all read
 * bundles, which onCreate sets before anything else.
 */
package de.mirorix.community;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.bundles.MenuTree;
import de.mirorix.image.ImageHelper;
import de.mirorix.platform.TourActivity;
import de.mirorix.platform.TourActivityTree;

import java.util.ArrayList;

/**
 * A community profile (extra "community", CommunityBundles) under a collapsing app bar with the
 * background image and the avatar. On the own profile the profile can be edited and the account
 * settings opened from the menu.
 */
public class CommunityProfileActivity extends BaseActivity implements CommunityProfileActionListener
{
    /**
     * Package-private because ProfileGlobalLayoutListener reaches it through the scroll listener's
     * activity to wait for the avatar's first layout.
     */
    ImageView avatarView;
    private Toolbar toolbar;
    private FloatingActionButton editButton;
    /**
     * Holds the profile as loaded, with the sports tree and the qualifications. It is never edited
     * itself: the editor works on a copy, and saveProfile compares that copy against this one.
     */
    private CommunityBundles bundles;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A missing extra also gives null here and takes the same exit.
        bundles = getIntent().getParcelableExtra("community");
        // The profile could not be loaded, so there is nothing to show.
        if (bundles == null)
        {
            Toast.makeText(this, R.string.Beim_Laden_der_Daten_trat_ein_Fehler_auf_, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final EditProfile profile = bundles.getProfile();

        // the layout's toolbar is the action bar, so the theme's window action bar must not be made
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Has to follow the window feature request, because Android rejects feature requests once
        // content has been set.
        setContentView(R.layout.activity_community_profile);
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        toolbar.setTitle(profile.getFullName());
        // getSupportActionBar on the next line depends on this call, because the window has no
        // title bar of its own to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        avatarView = (ImageView) findViewById(R.id.profile_avatar);
        // Without an image the avatar and background keep whatever the layout gives them.
        if (profile.hasProfileImage())
        {
            ImageHelper.displayThumbnail(this, profile.getProfileImage(), avatarView);
        }
        if (profile.hasBackgroundImage())
        {
            ImageHelper.displayFullscreen(this, profile.getBackgroundImage(), (ImageView) findViewById(R.id.profile_background_image));
        }

        editButton = (FloatingActionButton) findViewById(R.id.profile_edit_button);
        // The same check decides the options menu, so the edit button and the account item appear
        // together.
        if (isOwnProfile(profile))
        {
            editButton.setOnClickListener(new ProfileEditClickListener(this));
            // The button comes back when the editor is left.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
            {
                @Override
                public void onBackStackChanged()
                {
                    // Only an empty back stack brings the button back, so it stays hidden while
                    // any pushed screen is still open.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                    {
                        editButton.show();
                    }
                }
            });
        }
        else
        {
            editButton.hide();
        }

        // ProfileGlobalLayoutListener attaches this listener to both views after the avatar's
        // first layout.
        new ProfileScrollListener(this).bindViews((AppBarLayout) findViewById(R.id.profile_app_bar),
                (NestedScrollView) findViewById(R.id.profile_scroll_view));

        // After recreation the fragment manager restores the fragment it already had, so adding
        // one again would show it twice.
        if (savedInstanceState == null)
        {
            final MyProfileFragment fragment = new MyProfileFragment();
            fragment.setArguments(createBundle(profile));
            showFragment(fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Other users' profiles get no items from this menu.
        if (isOwnProfile(bundles.getProfile()))
        {
            getMenuInflater().inflate(R.menu.community_profile_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (isHomeItem(item))
        {
            return onHomeSelected(item);
        }
        if (item.getItemId() == R.id.community_profile_menu_account)
        {
            final Bundle bundle = new Bundle();
            // The switch starts from the newsletter state of the profile held in bundles.
            bundle.putBoolean("subscribe", bundles.getProfile().getSubscribesNewsletter());
            final ProfileAccountFragment fragment = new ProfileAccountFragment();
            fragment.setArguments(bundle);
            pushFragment(fragment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The profile of the logged-in user.
     */
    static boolean isOwnProfile(EditProfile profile)
    {
        // A profile without a user id is never the own one, even when the account has no id
        // either. The account's id may be null, because equals is called on the profile's id.
        return profile.getUserId() != null && profile.getUserId().equals(AppConfig2.account().getUserId());
    }

    /**
     * The profile's favoured sports named by the activity tree, as the entries of two roots: in
     * landscape every second one goes to the second root, in portrait all go to the first. Null
     * without a tree or without a known sport.
     */
    static Pair<MenuTree, MenuTree> createActivityTrees(Context context, EditProfile profile, TourActivityTree sports, boolean selectable)
    {
        // getFavouredSports must not return null, since isEmpty is called on it.
        final ArrayList<String> ids = profile.getFavouredSports();
        if (sports == null || ids.isEmpty())
        {
            return null;
        }

        final boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Entries are numbered 0, 1, 2 and so on by count, and the two roots take -1 and -2.
        final MenuTree root1 = new MenuTree(null, -1);
        final MenuTree root2 = new MenuTree(null, -2);
        // count only grows for sports the tree knows, so the entries stay numbered without gaps
        // and the landscape alternation skips unknown ids.
        int count = 0;
        for (final String id : ids)
        {
            final TourActivity activity = sports.findById(id);
            // ids the tree does not know are left out
            if (activity != null)
            {
                final MenuTree entry = new MenuTree(activity.getName(), count);
                entry.setSelectable(selectable);
                // Example in landscape with ids [a, x, b, c] and x unknown: a (0) goes to root1, x
                // is skipped, b (1) goes to root2 and c (2) goes to root1. In portrait all three
                // go to root1, and root2 stays empty but is still returned.
                if (landscape && count % 2 == 1)
                {
                    root2.addChild(entry);
                }
                else
                {
                    root1.addChild(entry);
                }
                count++;
            }
        }

        // When every id is unknown, the result is null even though the list of ids was not empty.
        return count > 0 ? Pair.create(root1, root2) : null;
    }

    /**
     * Colours the toolbar's title and icon: light over the background image, dark once collapsed.
     */
    void setToolbarColor(int colorResId)
    {
        final int color = ContextCompat.getColor(this, colorResId);
        toolbar.setTitleTextColor(color);
        // The navigation icon is only present while the up arrow is shown, so it is checked before
        // it is tinted.
        if (toolbar.getNavigationIcon() != null)
        {
            toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The arguments of the editor: a copy of the profile, so edits leave the shown one unchanged.
     */
    Bundle createEditProfileBundle()
    {
        // saveProfile later passes the edited copy to hasChanges, together with this unchanged
        // original.
        return createBundle(new EditProfile(bundles.getProfile()));
    }

    void onEditProfileOpened()
    {
        // The back stack listener set up in onCreate shows the button again.
        editButton.hide();
    }

    @Override
    public void changePassword(Bundle bundle)
    {
        final String oldPassword = bundle.getString("oldPassword");
        final String password = bundle.getString("password");
        // No request is made when the two new entries differ, for example "abc" and "abd", or when
        // the new password is empty. The old password is checked only by the server.
        if (password == null || password.length() == 0 || !password.equals(bundle.getString("passwordRepeated")))
        {
            showMessage(R.string.Die_Passwoerter_stimmen_nicht_ueberein_);
            return;
        }

        runTask(new com.c.b.BackgroundWork<Void, Void, Boolean>()
        {
            @Override
            public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
            {
                // When this succeeds, CommunityManager also stores the new password in the saved
                // login data.
                return CommunityManager.getInstance().changePassword(oldPassword, password);
            }
        }, new com.c.b.TaskResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean changed)
            {
                if (changed)
                {
                    Toast.makeText(CommunityProfileActivity.this, R.string.Das_Passwort_wurde_geaendert_, Toast.LENGTH_LONG).show();
                    // The account screen may already have been left by the time the result
                    // arrives, and then there are no inputs to clear.
                    final ProfileAccountFragment fragment = findFragment(ProfileAccountFragment.class);
                    if (fragment != null)
                    {
                        fragment.clearInputs();
                    }
                }
                else
                {
                    showMessage(R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_);
                }
            }
        });
    }

    @Override
    public void logout()
    {
        runTask(new com.c.b.BackgroundWork<Void, Void, Boolean>()
        {
            @Override
            public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
            {
                // CommunityManager forgets the login even when the server cannot be reached, so
                // the result is always true and the activity always finishes.
                CommunityManager.getInstance().logout();
                return true;
            }
        }, new com.c.b.TaskResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean loggedOut)
            {
                finish();
            }
        });
    }

    /**
     * When the server does not take the change, the switch turns back.
     */
    @Override
    public void subscribeNewsletter(final boolean subscribe)
    {
        runTask(new com.c.b.BackgroundWork<Void, Void, Boolean>()
        {
            @Override
            public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
            {
                return CommunityManager.getInstance().setNewsletter(subscribe);
            }
        }, new com.c.b.TaskResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean changed)
            {
                if (!changed)
                {
                    final ProfileAccountFragment fragment = findFragment(ProfileAccountFragment.class);
                    if (fragment != null)
                    {
                        // The switch goes back to the state it had before the user's change, for
                        // example to unchecked after a failed subscribe.
                        fragment.setSubscribed(!subscribe);
                    }
                    showMessage(R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_);
                }
            }
        });
    }

    /**
     * Without changes the editor just closes; a saved profile is loaded again and replaces this
     * screen.
     */
    @Override
    public void saveProfile(final EditProfile profile)
    {
        // The comparison is against the loaded profile, so an editor saved without edits closes
        // without a request.
        if (!profile.hasChanges(bundles.getProfile()))
        {
            popBackStackTo(MyProfileFragment.class);
            return;
        }

        runTask(new com.c.b.BackgroundWork<Void, Void, Boolean>()
        {
            @Override
            public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
            {
                return CommunityManager.getInstance().saveProfile(profile);
            }
        }, new com.c.b.TaskResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean saved)
            {
                if (saved)
                {
                    // This reload goes straight to the executor, outside runTask, so no progress
                    // dialog is shown while the profile is fetched again.
                    com.c.b.BackgroundExecutor.executeAsync(new ProfileNavigationProvider(CommunityProfileActivity.this),
                            new ProfileIntentReceiver(CommunityProfileActivity.this, true));
                }
                else
                {
                    showMessage(R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_);
                }
            }
        });
    }

    /**
     * The keys "userprofile", "sports" and "qualifications" are the ones the profile fragments
     * read their arguments from.
     */
    private Bundle createBundle(EditProfile profile)
    {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("userprofile", profile);
        bundle.putParcelable("sports", bundles.getSports());
        bundle.putParcelable("qualifications", bundles.getQualifications());
        return bundle;
    }

    /**
     * Runs the work off the main thread behind a progress dialog, then the result on the main thread.
     */
    private void runTask(com.c.b.BackgroundWork<Void, Void, Boolean> work, final com.c.b.TaskResultCallback<Boolean> result)
    {
        showProgressDialog(R.string._Verarbeite_____, false);
        com.c.b.BackgroundExecutor.executeAsync(work, new com.c.b.TaskResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean value)
            {
                // The dialog is closed before the caller's callback runs, so each runTask shows
                // the dialog once and closes it once, even when the callback finishes the
                // activity.
                dismissProgressDialog();
                result.onResult(value);
            }
        });
    }
}
