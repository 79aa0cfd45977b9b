package de.mirorix.qrcode;

/**
 * Lets the scanner of the screen deliver results again after an unusable code.
 */
class ScannerRestartRunnable implements Runnable {

	final ScanResultRunnable parent;

	ScannerRestartRunnable(final ScanResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.scannerView.resumeCameraPreview(parent.activity);
	}
}
