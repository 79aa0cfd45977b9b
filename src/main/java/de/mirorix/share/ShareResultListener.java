package de.mirorix.share;

import android.content.Intent;

/**
 * Receives the activity result of a share request (request code 8004).
 */
public interface ShareResultListener {

    void onResult(int resultCode, Intent data);
}
