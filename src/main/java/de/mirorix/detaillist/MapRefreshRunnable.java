/*
 * Asks the panel's map controller to redraw the map; PoiSelectionListener posts it to the UI
 * thread.
 */
package de.mirorix.detaillist;

class MapRefreshRunnable implements Runnable {

    final PoiSelectionListener listener;

    MapRefreshRunnable(PoiSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mapFragment.getMapController().updateMap(true);
    }
}
