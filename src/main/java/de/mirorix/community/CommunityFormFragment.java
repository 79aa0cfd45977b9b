/*
 * Shows the e-mail and password form in login or registration mode. The submit button is labelled
 * by the mode, and a register button is shown only in login mode. Each click builds LoginData from
 * the fields, with the e-mail trimmed and the password as typed, and hands it to the host's
 * CommunityActionListener. The register button asks for the registration form. The submit button
 * sends login or register only once both credentials are present, otherwise a toast asks for them.
 */
package de.mirorix.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.LoginData;

/**
 * The login or registration form, as the argument "type" says: e-mail address and password. The
 * login form's register button shows the registration form.
 */
public class CommunityFormFragment extends CommunityFragment implements View.OnClickListener
{
    private EditText emailEdit;
    private EditText passwordEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.community_form_fragment, container, false);

        emailEdit = (EditText) view.findViewById(R.id.community_form_email_edit);
        passwordEdit = (EditText) view.findViewById(R.id.community_form_password_edit);

        final Button button = (Button) view.findViewById(R.id.community_form_submit_button);
        button.setText(isRegistration() ? R.string.Registrieren : R.string.Anmelden);
        button.setOnClickListener(this);

        final View registerButton = view.findViewById(R.id.community_form_register_button);
        registerButton.setVisibility(isRegistration() ? View.GONE : View.VISIBLE);
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        registerButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        final LoginData loginData = new LoginData(emailEdit.getText().toString().trim(), passwordEdit.getText().toString());
        // actionListener is null once the fragment is detached, so a late click does nothing.
        if (actionListener == null)
        {
            return;
        }
        if (v.getId() == R.id.community_form_register_button)
        {
            actionListener.showForm(CommunityFragmentType.REGISTER);
        }
        else if (!loginData.hasCredentials())
        {
            Toast.makeText(getActivity(), R.string.Bitte_E_Mail_Adresse_und_Passwort_eingeben_, Toast.LENGTH_LONG).show();
        }
        else if (isRegistration())
        {
            actionListener.register(loginData);
        }
        else
        {
            actionListener.login(loginData);
        }
    }

    private boolean isRegistration()
    {
        // Without arguments, or with any other type, the form acts as the login form.
        return getArguments() != null && getArguments().getSerializable("type") == CommunityFragmentType.REGISTER;
    }
}
