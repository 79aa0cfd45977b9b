package de.mirorix.community;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.LoginData;
import de.mirorix.framework.ActivityResultHelper;

/**
 * Login, registration and new password. The extra "FIRST_FRAGMENT" (CommunityFragmentType, login
 * when missing) chooses the form; a "hash" extra or query parameter of the intent's data (the
 * mailed link "saarland-community://password?hash=...") opens the new password form instead. A
 * successful login finishes with RESULT_OK; a registration is followed by the login with the same
 * data.
 */
public class CommunityActivity extends BaseActivity implements CommunityActionListener
{
	/**
	 * A plain dialog, no fragment: CommunityLoginFragment starts the login while it is being added.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.Community);

		// After recreation the fragment manager restores the shown form.
		if (savedInstanceState == null)
		{
			String hash = getIntent().getStringExtra("hash");
			final Uri data = getIntent().getData();
			if (hash == null && data != null)
			{
				hash = data.getQueryParameter("hash");
			}

			if (hash != null)
			{
				final Bundle bundle = new Bundle();
				bundle.putString("hash", hash);
				final NewPasswordFragment fragment = new NewPasswordFragment();
				fragment.setArguments(bundle);
				showFragment(fragment);
			}
			else
			{
				final CommunityFragmentType type = (CommunityFragmentType) getIntent().getSerializableExtra("FIRST_FRAGMENT");
				showForm(type != null ? type : CommunityFragmentType.LOGIN);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void login(final LoginData loginData)
	{
		progressDialog = ProgressDialog.show(this, "", getString(R.string._Wird_geladen_____), true);
		com.c.b.BackgroundExecutor.executeAsync(new com.c.b.BackgroundWork<Void, Void, Boolean>()
		{
			@Override
			public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
			{
				return CommunityManager.getInstance().login(loginData);
			}
		}, new com.c.b.TaskResultCallback<Boolean>()
		{
			@Override
			public void onResult(Boolean loggedIn)
			{
				if (progressDialog == null)
				{
					return;
				}
				progressDialog.dismiss();
				progressDialog = null;
				if (loggedIn)
				{
					Toast.makeText(CommunityActivity.this, R.string.Erfolgreich_eingeloggt, Toast.LENGTH_LONG).show();
					ActivityResultHelper.setResult(CommunityActivity.this);
					finish();
				}
				else
				{
					showMessage(R.string.Die_Anmeldung_ist_fehlgeschlagen_);
				}
			}
		});
	}

	@Override
	public void register(final LoginData loginData)
	{
		progressDialog = ProgressDialog.show(this, "", getString(R.string._Wird_geladen_____), true);
		com.c.b.BackgroundExecutor.executeAsync(new com.c.b.BackgroundWork<Void, Void, Boolean>()
		{
			@Override
			public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
			{
				return CommunityManager.getInstance().register(loginData);
			}
		}, new com.c.b.TaskResultCallback<Boolean>()
		{
			@Override
			public void onResult(Boolean registered)
			{
				if (progressDialog == null)
				{
					return;
				}
				progressDialog.dismiss();
				progressDialog = null;
				if (registered)
				{
					// CommunityLoginFragment logs in with its "loginData" argument.
					final Bundle bundle = new Bundle();
					bundle.putParcelable("loginData", loginData);
					final CommunityLoginFragment fragment = new CommunityLoginFragment();
					fragment.setArguments(bundle);
					showFragment(fragment);
				}
				else
				{
					showMessage(R.string.Die_Registrierung_ist_fehlgeschlagen_);
				}
			}
		});
	}

	/**
	 * The password must be given twice alike; then the login form follows.
	 */
	@Override
	public void saveNewPassword(Bundle bundle)
	{
		final String hash = bundle.getString("hash");
		final String password = bundle.getString("password");
		if (password == null || password.length() == 0 || !password.equals(bundle.getString("passwordRepeated")))
		{
			showMessage(R.string.Die_Passwoerter_stimmen_nicht_ueberein_);
			return;
		}

		progressDialog = ProgressDialog.show(this, "", getString(R.string._Wird_gespeichert____), true);
		com.c.b.BackgroundExecutor.executeAsync(new com.c.b.BackgroundWork<Void, Void, Boolean>()
		{
			@Override
			public Boolean run(com.c.b.BackgroundTask<Void, Void, Boolean> task)
			{
				return CommunityManager.getInstance().setNewPassword(hash, password);
			}
		}, new com.c.b.TaskResultCallback<Boolean>()
		{
			@Override
			public void onResult(Boolean saved)
			{
				if (progressDialog == null)
				{
					return;
				}
				progressDialog.dismiss();
				progressDialog = null;
				if (saved)
				{
					Toast.makeText(CommunityActivity.this, R.string.Das_Passwort_wurde_geaendert_, Toast.LENGTH_LONG).show();
					showForm(CommunityFragmentType.LOGIN);
				}
				else
				{
					showMessage(R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_);
				}
			}
		});
	}

	@Override
	public void showForm(CommunityFragmentType type)
	{
		final Bundle bundle = new Bundle();
		bundle.putSerializable("type", type);
		final CommunityFormFragment fragment = new CommunityFormFragment();
		fragment.setArguments(bundle);
		// the registration opened from the login form goes back to it
		if (type == CommunityFragmentType.REGISTER && !getSupportFragmentManager().getFragments().isEmpty())
		{
			pushFragment(fragment);
		}
		else
		{
			showFragment(fragment);
		}
	}
}
