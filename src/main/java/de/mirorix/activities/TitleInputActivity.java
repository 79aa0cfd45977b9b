/*
 * Hosts a TitleInputFragment as a dialog and copies the caller's intent extras into its arguments,
 * using defaults for any that are missing. An entered title goes back to the caller in the title
 * extra through ActivityResultHelper, and the activity then finishes. Cancelling finishes without
 * setting a result.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.fragments.TitleInputFragment;
import de.mirorix.fragments.TitleInputListener;
import de.mirorix.framework.ActivityResultHelper;

public class TitleInputActivity extends BaseActivity implements TitleInputListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = new Bundle();
		// Defaults are: cancelable, no default title, Titel for both heading and hint, and 0 for
		// the reject message, IME options and text size when they are not given.
		args.putBoolean("cancelable", getIntent().getBooleanExtra("cancelable", true));
		args.putBoolean("show_default_title", getIntent().getBooleanExtra("show_default_title", false));
		args.putInt("title_id", getIntent().getIntExtra("title_id", R.string.Titel));
		args.putInt("hint_id", getIntent().getIntExtra("hint_id", R.string.Titel));
		args.putInt("reject_message_id", getIntent().getIntExtra("reject_message_id", 0));
		args.putString("edit_text", getIntent().getStringExtra("edit_text"));
		args.putInt("ime_options", getIntent().getIntExtra("ime_options", 0));
		args.putInt("ime_options", getIntent().getIntExtra("ime_options", 0));
		args.putFloat("text_size", getIntent().getFloatExtra("text_size", 0));
		args.putInt("text_size_unit", getIntent().getIntExtra("text_size_unit", 0));
		args.putInt("confirm_text", getIntent().getIntExtra("confirm_text", R.string.Speichern));
		args.putInt("cancel_text", getIntent().getIntExtra("cancel_text", R.string.Abbrechen));

		TitleInputFragment fragment = new TitleInputFragment();
		fragment.setArguments(args);
		fragment.show(getSupportFragmentManager(), TitleInputFragment.class.getName());
	}

	@Override
	public void onTitleEntered(final String title) {
		final Intent resultData = new Intent();
		resultData.putExtra("title", title);
		ActivityResultHelper.setResult(this, resultData);
		finish();
	}

	@Override
	public boolean validateTitle(final String title) {
		// Every title is accepted, so no rejection happens through this listener.
		return true;
	}

	@Override
	public void onTitleCancelled() {
		finish();
	}
}
