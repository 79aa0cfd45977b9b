package de.mirorix.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.mirorix.navigation.IntentExtras;

/**
 * Shows one fragment, named by its class in the extra "fragment_class", with the arguments of the
 * extra "fragment_bundle" and the title of the extra "actionbar_title". The fragment sets the
 * result.
 */
public class FragmentDisplayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = IntentExtras.getTitle(this);
		if (title != null) {
			setTitle(title);
		}

		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			showFragment(Fragment.instantiate(this, getIntent().getStringExtra("fragment_class"),
					getIntent().getBundleExtra("fragment_bundle")));
		}
	}
}
