/*
 * Generic submenu screen: the NavigationItem tree comes from the navigationMenu intent extra and
 * the layout from the layout provider, and both are handed to the base class through overrides.
 * When the intent carries showVersionInfo, the options menu is replaced by a version menu whose
 * item opens dialog 1 with the version text. A NEGATIVE result from that dialog copies the text to
 * the clipboard and shows a toast.
 */
package de.mirorix.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.application.NavigationLayout;
import de.mirorix.application.VersionInfo;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionEvent;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.navigation.NavigationItem;
import de.mirorix.util.StringUtil;

public class SubmenuNavigationActivity extends NavigationBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = IntentExtras.getTitle(this);
		// The title is replaced only when the extra is not blank; otherwise the default title
		// stays.
		if (StringUtil.isNotBlank(title)) {
			setTitle(title);
		}
		// Applies the layout for the current configuration right after creation.
		updateLayout(getResources().getConfiguration());
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.submenu_navigation_activity;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// // Options Menu / Action Bar
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result;
		// Only the presence of the extra matters, not its value; when it is present, the base
		// class menu is not inflated at all.
		if (getIntent().hasExtra("showVersionInfo")) {
			getMenuInflater().inflate(R.menu.versioninfo_menu, menu);
			result = true;
		} else {
			result = super.onCreateOptionsMenu(menu);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == R.id.versioninfo_menu_item) {
			showVersionInfoDialog();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onDialogResult(int dialogId, ActionEvent actionEvent, Intent resultData) {
		switch (dialogId) {
		// Dialog id 1 is the one shown by showVersionInfoDialog; it is consumed for every result,
		// but only NEGATIVE copies the text.
		case 1:
			if (actionEvent == ActionEvent.NEGATIVE) {
				VersionInfo versionInfo = new VersionInfo(this);
				copyToClipboard(versionInfo.getVersionText());
			}
			return true;

		default:
			return super.onDialogResult(dialogId, actionEvent, resultData);
		}
	}

	@Override
	protected NavigationItem getNavigationItem() {
		// Returns null when the intent has no navigationMenu extra.
		return getIntent().getParcelableExtra("navigationMenu");
	}

	@Override
	protected NavigationLayout getNavigationLayout() {
		return AppSettings.getLayoutProvider().getSubmenuNavigationLayout();
	}

	private void showVersionInfoDialog() {
		VersionInfo versionInfo = new VersionInfo(this);
		AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create().setTitle(R.string.Versionsinformation).setMessage(versionInfo.getVersionText()).setPositiveButton(R.string.ok)
				.setNeutralButton(R.string.In_Zwischenablage_kopieren).setCancelable(true).setShowCloseButton(true);
		showDialog(1, dialogBuilder);
	}

	private void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// A plain-text clip labelled "Copied Text" replaces the current primary clip.
		ClipData clip = ClipData.newPlainText("Copied Text", text);
		clipboard.setPrimaryClip(clip);
		Toast toast = Toast.makeText(this, R.string.Der_Text_wurde_in_die_Zwischenablage_kopiert_, Toast.LENGTH_LONG);
		toast.show();
	}
}
