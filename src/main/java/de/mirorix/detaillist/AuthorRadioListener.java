/*
 * Enables the image editor's author text field only while the "author known" radio button is
 * checked, and disables it for any other choice.
 */
package de.mirorix.detaillist;

import android.widget.RadioGroup;

import de.mirorix.alpregio.Saarland.R;

class AuthorRadioListener implements RadioGroup.OnCheckedChangeListener {
    final EditImageFragment fragment;

    AuthorRadioListener(EditImageFragment editImageFragment) {
        this.fragment = editImageFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.fragment.authorEdit.setEnabled(i == R.id.radio_author_known);
    }
}
