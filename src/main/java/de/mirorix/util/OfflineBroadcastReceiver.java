package de.mirorix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the app's offline broadcasts and passes each one to its callback. Subclasses override
 * only the callbacks they need. Senders broadcast one of the ACTION_* actions with the value in
 * EXTRA_VALUE and, for an id change, the old id in EXTRA_OLD_VALUE.
 */
public abstract class OfflineBroadcastReceiver extends BroadcastReceiver {

    /** An object was saved offline; value = its id. */
    public static final String ACTION_SAVED_OFFLINE = "de.mirorix.offline.SAVED";
    /** An object got a new id (e.g. a local tour after upload); old value = old id, value = new id. */
    public static final String ACTION_ID_CHANGED = "de.mirorix.offline.ID_CHANGED";
    /** The stored data of an object was updated; value = its id. */
    public static final String ACTION_OOI_UPDATED = "de.mirorix.offline.OOI_UPDATED";
    /** The state of an offline entry (map or content) changed; value = the entry type. */
    public static final String ACTION_STATUS_CHANGED = "de.mirorix.offline.STATUS_CHANGED";
    /** An offline setting changed, e.g. the storage directory; value = the new value. */
    public static final String ACTION_VALUE_CHANGED = "de.mirorix.offline.VALUE_CHANGED";

    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_OLD_VALUE = "oldValue";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String value = intent.getStringExtra(EXTRA_VALUE);
        if (ACTION_SAVED_OFFLINE.equals(action)) {
            onSavedOffline(value);
        } else if (ACTION_ID_CHANGED.equals(action)) {
            onIdChanged(intent.getStringExtra(EXTRA_OLD_VALUE), value);
        } else if (ACTION_OOI_UPDATED.equals(action)) {
            onOoiUpdated(value);
        } else if (ACTION_STATUS_CHANGED.equals(action)) {
            onStatusChanged(value);
        } else if (ACTION_VALUE_CHANGED.equals(action)) {
            onValueChanged(value);
        }
    }

    /**
     * The filter that matches every action this receiver handles.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SAVED_OFFLINE);
        filter.addAction(ACTION_ID_CHANGED);
        filter.addAction(ACTION_OOI_UPDATED);
        filter.addAction(ACTION_STATUS_CHANGED);
        filter.addAction(ACTION_VALUE_CHANGED);
        return filter;
    }

    public void onSavedOffline(String ooiId) {
    }

    /**
     * By default passed on to onOoiIdChanged, the same event under the name the details screen uses.
     */
    public void onIdChanged(String oldId, String newId) {
        onOoiIdChanged(oldId, newId);
    }

    public void onOoiIdChanged(String oldId, String newId) {
    }

    public void onOoiUpdated(String ooiId) {
    }

    public void onStatusChanged(String type) {
    }

    public void onValueChanged(String newValue) {
    }
}
