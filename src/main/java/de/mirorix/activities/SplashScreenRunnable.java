/*
 * Delayed splash step that opens the next screen only while the splash activity is not finishing,
 * so a closed splash starts nothing.
 */
package de.mirorix.activities;

class SplashScreenRunnable implements Runnable {
    final SplashScreenActivity splashScreenActivity;

    SplashScreenRunnable(final SplashScreenActivity splashScreenActivity) {
        super();
        this.splashScreenActivity = splashScreenActivity;
    }

    public void run() {
        if (!splashScreenActivity.isFinishing()) {
            splashScreenActivity.openNextScreen();
        }
    }
}
