/*
 * Shows a splash image for the configured splash_time and then hands over to the next screen; with
 * a splash time of 0 it skips its layout and moves on at once. openNextScreen picks
 * CommunitySplashActivity for two specific package names while community sync is off, and
 * MainActivity in every other case. It then finishes the splash so it does not stay on the back
 * stack.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.common.delay.DelayedExecutor;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.application.ScreenLayout;
import de.mirorix.community.CommunitySplashActivity;
import de.mirorix.image.ImageHelper;
import de.mirorix.io.AppFileOpener;
import de.mirorix.util.DisplayConfigProvider;

public class SplashScreenActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised first, so it also happens on the zero-delay path.
		AppFileOpener.initialize(this);
		long splashTime = getResources().getInteger(R.integer.splash_time);

		if (splashTime == 0) {
			openNextScreen();
		} else {

			setContentView(R.layout.splash);
			ImageView imageView = (ImageView) findViewById(R.id.splashImageView);
			ScreenLayout screenLayout = AppSettings.getLayoutProvider().getScreenLayout();
			// The status bar height is applied as top padding, minus 1, in landscape and as bottom
			// padding in portrait.
			if (screenLayout.isLandscape()) {
				imageView.setPadding(0, DisplayConfigProvider.getStatusBarHeight(this) - 1, 0, 0);
			} else {
				imageView.setPadding(0, 0, 0, DisplayConfigProvider.getStatusBarHeight(this));
			}


			ImageView logoImage = (ImageView) findViewById(R.id.splashLogoImageView);
			logoImage.setVisibility(screenLayout.hasLogo() == true ? View.VISIBLE : View.GONE);
			// A loaded splash drawable takes precedence; without one, the layout's image resource
			// is scaled into the view.
			Drawable drawable = ScreenLayout.loadSplashDrawable(this);
			if (drawable != null)
				imageView.setImageDrawable(drawable);
			else
				ImageHelper.displayScaledImage(this, imageView, screenLayout.getImageResId());
			// SplashScreenRunnable is scheduled after splashTime and is given this activity.
			DelayedExecutor.schedule(splashTime, new SplashScreenRunnable(this));
		}

	}

	final void openNextScreen() {
		Intent nextScreenIntent;
		if (!AppConfig2.getSyncConfig().isCommunityEnabled() && (getPackageName().equals("com.example.trails.dev") || getPackageName().equals("com.example.trails.main"))) {
			nextScreenIntent = new Intent(this, CommunitySplashActivity.class);
		} else {
			nextScreenIntent = new Intent(this, MainActivity.class);
		}
		// No transition animation between the splash and the next screen.
		nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(nextScreenIntent);
		finish();
	}
}
