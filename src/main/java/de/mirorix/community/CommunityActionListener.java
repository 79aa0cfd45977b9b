package de.mirorix.community;

import android.os.Bundle;

import de.mirorix.bundles.LoginData;

/**
 * Implemented by the activity showing the community forms.
 */
interface CommunityActionListener
{
    void login(LoginData loginData);

    void register(LoginData loginData);

    /**
     * @param bundle hash, password and passwordRepeated
     */
    void saveNewPassword(Bundle bundle);

    void showForm(CommunityFragmentType type);
}
