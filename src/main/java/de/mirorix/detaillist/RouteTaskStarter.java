package de.mirorix.detaillist;

import android.os.Handler;

class RouteTaskStarter implements Runnable {

    final RouteUpdateTask task;
    final Handler handler;
    final Object[] params;

    RouteTaskStarter(RouteUpdateTask task, Handler handler, Object[] params) {
        this.task = task;
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void run() {
        // Retries every 500 ms until there is a map host and its map is ready, then starts the task
        // and drops any other pending retries on this handler.
        if (task.fragment.getMapHost() == null || !task.fragment.isMapReady()) {
            // retry, when map is not available
            handler.postDelayed(this, 500);
        } else {
            handler.removeCallbacksAndMessages(null);
            task.a(params);
        }
    }
}
