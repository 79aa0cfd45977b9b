package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;

import de.mirorix.application.AppConfig2;
import de.mirorix.community.CommunityActivity;
import de.mirorix.community.CommunityFragmentType;
import de.mirorix.community.CommunityManager;
import de.mirorix.community.CommunityProfileActivity;

/**
 * The intents that open the community screens.
 */
public final class CommunityNavigation {

    private CommunityNavigation() {
    }

    /**
     * The login form; it finishes with RESULT_OK once logged in.
     */
    public static Intent createLoginIntent(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        intent.putExtra("FIRST_FRAGMENT", CommunityFragmentType.LOGIN);
        return intent;
    }

    /**
     * The own profile, which is loaded from the server here, so this blocks and must run off the
     * main thread. Without a login it is the login form. When the profile cannot be loaded the
     * profile screen gets none and says so.
     */
    public static Intent createProfileIntent(Context context) {
        if (!AppConfig2.account().isLoggedIn()) {
            return createLoginIntent(context);
        }
        Intent intent = new Intent(context, CommunityProfileActivity.class);
        intent.putExtra("community", CommunityManager.getInstance().loadProfile());
        return intent;
    }
}
