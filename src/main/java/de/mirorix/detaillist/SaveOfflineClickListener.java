/*
 * Saves the detail tab's current item for offline use when its button is clicked. It casts the
 * item to Ooi and passes true to OfflineSaver.save.
 */
package de.mirorix.detaillist;

import android.view.View;

import de.mirorix.objects.Ooi;
import de.mirorix.saveoffline.OfflineSaver;

class SaveOfflineClickListener implements View.OnClickListener {
    final DetailTabFragment fragment;

    SaveOfflineClickListener(DetailTabFragment detailTabFragment) {
        this.fragment = detailTabFragment;
    }

    @Override
    public void onClick(View view) {
        OfflineSaver.save((Ooi) this.fragment.getItem(), true);
    }
}
