/*
 * Opens GroupedMenuActivity with the image editor's license menu tree. It uses request code 7,
 * which EditImageFragment.onActivityResult matches to apply the chosen entry.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.view.View;

import de.mirorix.activities.GroupedMenuActivity;

class LicenseClickListener implements View.OnClickListener {
    final EditImageFragment fragment;

    LicenseClickListener(EditImageFragment editImageFragment) {
        this.fragment = editImageFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), GroupedMenuActivity.class);
        intent.putExtra("menu_tree", this.fragment.menuTree);
        this.fragment.startActivityForResult(intent, 7);
    }
}
