package de.mirorix.saveoffline;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.AlertDialogBuilder;

/**
 * The message that nothing can be saved offline while the app is in its offline mode.
 */
public final class SaveOfflineDialogs {

    private SaveOfflineDialogs() {
    }

    public static void show(BaseActivity activity) {
        activity.showDialog(-1, AlertDialogBuilder.create().setTitle(R.string.Offline_Modus)
                .setMessage(R.string.Im_Offline_Modus_kann_nichts_offline_gespeichert_werden_).setPositiveButton(R.string.ok));
    }
}
