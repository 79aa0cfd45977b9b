/*
 * Enables the image editor's source text field only while the "source known" radio button is
 * checked, and disables it for any other choice.
 */
package de.mirorix.detaillist;

import android.widget.RadioGroup;

import de.mirorix.alpregio.Saarland.R;

class SourceRadioListener implements RadioGroup.OnCheckedChangeListener {
    final EditImageFragment fragment;

    SourceRadioListener(EditImageFragment editImageFragment) {
        this.fragment = editImageFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.fragment.sourceEdit.setEnabled(i == R.id.radio_source_known);
    }
}
