/*
 * Refreshes one object's cached details off the main path by reusing the load task's web fetch,
 * which stores any result it gets back.
 */
package de.mirorix.activities;

import de.mirorix.objects.Ooi;

/**
 * Runnable for cache updates of detailed objects
 */
class CacheUpdateRunnable implements Runnable {
    final Ooi ooi;
    final DetailedDataLoadTask loader;

    CacheUpdateRunnable(DetailedDataLoadTask loader, Ooi ooi) {
        this.loader=loader;
        this.ooi=ooi;
    }

    @Override
    public void run() {
        this.loader.fetchFromWeb(this.ooi);
    }
}
