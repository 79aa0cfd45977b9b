package de.mirorix.tools;

/**
 * Shows the location toast again when the last one is gone, so it stays on screen during the call.
 */
class HideToastRunnable implements Runnable {
    final EmergencyCallService service;
    final String contentText;

    HideToastRunnable(EmergencyCallService service, String contentText) {
        this.service = service;
        this.contentText = contentText;
    }

    @Override
    public void run() {
        service.showToast(contentText);
    }
}
