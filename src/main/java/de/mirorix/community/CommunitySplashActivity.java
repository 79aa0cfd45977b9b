/*
 * Shows a splash screen with skip, register and login buttons, and routes to the next screen when
 * one is tapped. Each choice finishes the splash, so it does not stay on the back stack. Register
 * and login start MainActivity and CommunityActivity together, with CommunityActivity on top; the
 * FIRST_FRAGMENT extra tells it which form to show first. Skip opens only MainActivity.
 */
package de.mirorix.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import de.mirorix.activities.MainActivity;
import de.mirorix.alpregio.Saarland.R;

public class CommunitySplashActivity extends AppCompatActivity implements View.OnClickListener
{

	/**
	 * The buttons are kept as fields so onClick can tell them apart by reference.
	 */
	private Button skipButton;
	private Button registerButton;
	private Button loginButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_splash);

		skipButton = (Button) findViewById(R.id.community_splash_btn_skip);
		skipButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.community_splash_btn_register);
		registerButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.community_splash_btn_login);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v)
	{
		// Compared by identity with the stored buttons; a click from any other view does nothing.
		if (v == skipButton)
		{
			// Skip the login/registration part. Show simple MainActivity
			final Intent mainActivity = new Intent(this, MainActivity.class);
			startActivity(mainActivity);
			finish();
		}
		else if (v == registerButton)
		{
			// Show the community screen with the registration form on top of MainActivity
			final Intent intent = new Intent(this, CommunityActivity.class);
			intent.putExtra("FIRST_FRAGMENT", CommunityFragmentType.REGISTER);

			final Intent mainActivity = new Intent(this, MainActivity.class);
			// startActivities stacks the intents in array order, so MainActivity lies below the
			// community screen and going back from that screen lands there.
			startActivities(new Intent[] {mainActivity, intent});
			finish();
		}
		else if (v == loginButton)
		{
			// Show the community screen with the login form on top of MainActivity
			final Intent intent = new Intent(this, CommunityActivity.class);
			intent.putExtra("FIRST_FRAGMENT", CommunityFragmentType.LOGIN);

			final Intent mainActivity = new Intent(this, MainActivity.class);
			startActivities(new Intent[] {mainActivity, intent});
			finish();
		}
	}
}
