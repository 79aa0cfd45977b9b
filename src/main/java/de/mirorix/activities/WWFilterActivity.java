/*
 * Opens the what/where search fragment for the tree type and category root named in the intent,
 * with a title from IntentExtras that falls back to R.string.Suche.
 */
package de.mirorix.activities;

import android.os.Bundle;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.filter.WwFilterFragment;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.TreeType;

/**
 * The what/where search below the category "categoryRootId" of the tree in "treeType".
 */
public class WWFilterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(IntentExtras.getTitle(this, R.string.Suche));
		if (savedInstanceState == null) {
			String treeName = getIntent().getStringExtra("treeType");
			// A missing treeType means TOUR; a name that matches no TreeType constant makes
			// valueOf throw IllegalArgumentException.
			showFragment(WwFilterFragment.newInstance(treeName != null ? TreeType.valueOf(treeName) : TreeType.TOUR,
					getIntent().getStringExtra("categoryRootId"), getIntent().getStringArrayExtra("source_ids"), null, null, null, null));
		}
	}
}
