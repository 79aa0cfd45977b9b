package de.mirorix.navigation;

import android.content.Context;
import android.content.Intent;

import de.mirorix.community.CommunityActivity;
import de.mirorix.community.CommunityFragmentType;

/**
 * The intent that opens the community login. Started for a result, it answers RESULT_OK once the
 * user is logged in.
 */
public class LoginIntentFactory {

    public static Intent create(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        intent.putExtra("FIRST_FRAGMENT", CommunityFragmentType.LOGIN);
        return intent;
    }
}
