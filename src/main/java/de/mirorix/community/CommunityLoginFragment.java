/*
 * Inflates the fragment layout and, on first creation only, starts an automatic login when the
 * arguments carry a LoginData with credentials and an action listener is set.
 */
package de.mirorix.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.LoginData;

public class CommunityLoginFragment extends CommunityFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_activity, container, false);

        // Skipped when state is restored, so recreating the fragment, for example on rotation,
        // does not send the login a second time.
        if (savedInstanceState == null)
        {
            LoginData loginData;
            if (getArguments() != null)
            {
                loginData = getArguments().getParcelable("loginData");
            }
            else
            {
                // Without arguments, a newly constructed LoginData is checked instead, and
                // hasCredentials alone decides whether a login starts.
                loginData = new LoginData();
            }
            if (loginData.hasCredentials() && actionListener != null)
            {
                actionListener.login(loginData);
            }
        }

        return view;
    }

}
