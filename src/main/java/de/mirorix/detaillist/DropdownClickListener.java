/*
 * Toggles the image editor's collapsible edit section when its dropdown row is clicked. Each click
 * flips the section between shown and hidden and swaps the row's chevron icon to match.
 * EditImageFragment also calls this on restore to reopen the section.
 */
package de.mirorix.detaillist;

import android.view.View;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;

class DropdownClickListener implements View.OnClickListener {
    final EditImageFragment fragment;
    final TextView dropDownText;

    DropdownClickListener(EditImageFragment editImageFragment, TextView textView) {
        this.fragment = editImageFragment;
        this.dropDownText = textView;
    }

    @Override
    public void onClick(View view) {
        // Only 8 (View.GONE) counts as closed. Any other visibility is treated as open and
        // collapses the section to GONE.
        if (this.fragment.editLayout.getVisibility() == 8) {
            this.dropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
            this.fragment.editLayout.setVisibility(0);
            return;
        }
        this.dropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0);
        this.fragment.editLayout.setVisibility(8);
    }
}
