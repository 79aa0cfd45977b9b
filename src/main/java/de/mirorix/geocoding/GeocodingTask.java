/*
 * Turns the address list a geocoder lookup returns into one chosen address for the
 * GeocodingListener. A null list shows a toast whose text depends on whether the device is online.
 * A list with more than one entry is filtered and offered in a selection dialog. A single entry is
 * handed on directly, and an empty list shows a no-result toast. The listener and the dialog title
 * can be replaced before results arrive, and setTitleResId returns the task so calls can be
 * chained.
 */
package de.mirorix.geocoding;

import android.content.Intent;
import android.location.Address;
import android.widget.Toast;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;
import de.mirorix.framework.IntentExtras;
import de.mirorix.util.NetworkConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeocodingTask extends GeocoderTask {
    /**
     * May be null; every result path checks it and then drops the address silently.
     */
    GeocodingListener callback;
    private int titleResId;

    public GeocodingTask(BaseActivity activity, GeocodingListener callback) {
        super(activity);
        this.callback = callback;
        // Default dialog title until setTitleResId overrides it.
        titleResId = R.string.Wegpunkt_auswaehlen;
    }

    public GeocodingTask setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public void setCallback(GeocodingListener callback) {
        this.callback = callback;
    }

    @Override
    protected boolean createProgressDialog() {
        // No progress dialog is shown while the lookup runs.
        return false;
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        showResults((List<Address>) result);
    }

    protected void showResults(final List<Address> results) {
        // Lets the parent class finish its own completion step before any result is reported.
        super.onPostExecute(results);
        if (results == null) {
            // Null means no usable response: when online the service is blamed, otherwise the
            // connection.
            int res = NetworkConfig.isOnline() ? R.string.Der_Geocoding_Service_lieferte_kein_Ergebnis_
                    : R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_;
            Toast.makeText(getActivity(), res, Toast.LENGTH_LONG).show();
        } else if (results.size() > 1) {
            ArrayList<String> dialogItems = new ArrayList<String>();
            Iterator<Address> iterator = results.iterator();
            while (iterator.hasNext()) {
                Address addr = iterator.next();
                // Unnamed addresses are removed from results itself, keeping list indices aligned
                // with dialog rows: for [A without name, B, C] the dialog shows B and C, and
                // picking row 1 returns C.
                if (addr.getFeatureName() == null || addr.getFeatureName().equals("")) {
                    iterator.remove();
                } else {
                    dialogItems.add(getActivity().getHelperForActivity().addressFormatter().formatAddress(addr));
                }
            }

            // When the activity is not resumed the dialog is skipped and the listener never hears
            // back.
            if (getActivity() != null && getActivity().isActivityResumed()) {
                getActivity().showDialogWithCallback(createDialog(dialogItems), new ActionCallback() {

                    @Override
                    public boolean onAction(int requestCode, ActionEvent event, Intent data) {
                        if (event == ActionEvent.ITEM_SELECTED) {
                            if (callback != null) {
                                // The chosen row index maps directly into the filtered results
                                // list.
                                int index = IntentExtras.getSelectedIndex(data);
                                Address selectedAddress = results.get(index);
                                callback.onAddressResolved(selectedAddress);
                            }
                        }
                        // Every event is reported as handled, including cancel.
                        return true;
                    }
                });
            }
        } else if (results.size() == 1) {
            if (callback != null) {
                // The only entry is removed from the list and passed on.
                callback.onAddressResolved(results.remove(0));
            }
        } else {
            // The application context is used for this toast, unlike the null-result toast.
            Toast.makeText(getActivity().getApplicationContext(), R.string.Die_Suche_war_leider_erfolglos,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dialog can be dismissed by the back key, the cancel button or a touch outside it.
     */
    private AlertDialogBuilder createDialog(ArrayList<String> dialogItems) {
        return AlertDialogBuilder.create()
                .setTitle(titleResId)
                .setItems(dialogItems)
                .setCancelable(true)
                .setNegativeButton(R.string.Abbrechen)
                .setCanceledOnTouchOutside(true);
    }
}
