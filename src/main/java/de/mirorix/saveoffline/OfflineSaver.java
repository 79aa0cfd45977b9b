/*
 * Static entry points queue saving jobs onto one background thread, so jobs run one after another
 * and never interleave their reads and writes of the saved id set. Each job loads the set once and
 * lets saveOne add the id of every object it saved. It then stores the set once and, only if all
 * objects were saved, shows a short toast on the main thread. A capability check before queuing
 * rejects the job with a long toast.
 */
package de.mirorix.saveoffline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.MyApplication;
import de.mirorix.image.ImageSource;
import de.mirorix.image.ImageType;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GeoGame;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.util.Logger;
import de.mirorix.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Saves objects for offline use, one job after the other in the background: the details go into
 * the details cache of ApiClient, the primary image into the files dir under "offline-images",
 * and the id into the ids saved offline. A geo game saves its tour. Without update, objects saved
 * before are skipped; with it they are loaded again.
 */
public final class OfflineSaver {

    /**
     * A single thread, so jobs run in call order.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private OfflineSaver() {
    }

    public static void save(OfflineDownloadable host, boolean update) {
        if (host.isDownloadable()) {
            saveAll(host.getOoisToDownload(), update);
        }
    }

    public static void save(Ooi ooi, boolean update) {
        saveAll(new Ooi[]{ooi}, update);
    }

    private static void saveAll(final Ooi[] oois, final boolean update) {
        if (oois == null) {
            return;
        }
        final Context context = MyApplication.getAppContext();
        // only over Wi-Fi unless syncing on the mobile network is switched on
        if (!AppConfig2.getOfflineCapabilities().isOfflineStorageWritable()) {
            Toast.makeText(context, R.string.Die_Daten_konnten_nicht_geladen_werden__bitte_ueberpruefen_Sie_Ihre_Internetverbindung_,
                    Toast.LENGTH_LONG).show();
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ApiClient api = ApiClient.getInstance(context);
                final Set<String> savedIds = api.getSavedOfflineIds();
                // &= does not short-circuit on the running result, so every object is still tried
                // after a failure. A null object counts as a failure and is skipped.
                boolean saved = true;
                for (Ooi ooi : oois) {
                    saved &= ooi != null && saveOne(context, api, ooi, savedIds, update);
                }
                // Stored even when some objects failed, so the ones that were saved are kept.
                api.storeSavedOfflineIds(savedIds);
                if (saved) {
                    // The toast is posted to the main looper, since the executor thread has none.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.Offline_gespeichert, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private static boolean saveOne(Context context, ApiClient api, Ooi ooi, Set<String> savedIds, boolean update) {
        // Without update, an id already in the set counts as done; with update, the object is
        // saved again.
        if (!update && savedIds.contains(ooi.getId())) {
            return true;
        }
        if (ooi.is(OoiType.GEOGAME)) {
            final GeoGame game = api.getGame(ooi.getId());
            // A geo game counts as saved only when its related tour was saved; the game's id is
            // added after the tour's.
            if (game == null || !saveOne(context, api, game.getRelatedTour(), savedIds, update)) {
                return false;
            }
        } else {
            final DetailedTourOrPoi details = loadDetails(api, ooi, update);
            if (details == null) {
                Logger.warn(OfflineSaver.class, "no details to save for " + ooi.getId());
                return false;
            }
            api.store(details);
            // Without an image id, only the details are saved.
            if (details.getImageId() != null) {
                saveImage(context, api, new ImageSource(ImageType.FULLSCREEN, details.getImageId()));
            }
        }
        savedIds.add(ooi.getId());
        return true;
    }

    /**
     * The cached details unless update, else fresh ones; an object that is itself detailed (e.g.
     * one that exists only on this device) is the last resort.
     */
    private static DetailedTourOrPoi loadDetails(ApiClient api, Ooi ooi, boolean update) {
        DetailedTourOrPoi details = update ? null : api.getCachedDetails(ooi.getId());
        if (details == null) {
            final Set<DetailedTourOrPoi> fetched = ooi.is(OoiType.SKIRESORT) ? api.fetchSkiResortDetails(ooi.getId())
                    : api.fetchDetails(ooi.getId());
            if (fetched != null && !fetched.isEmpty()) {
                // Only the first object of the fetched set is used.
                details = fetched.iterator().next();
            }
        }
        if (details == null && ooi instanceof DetailedTourOrPoi) {
            details = (DetailedTourOrPoi) ooi;
        }
        return details;
    }

    private static void saveImage(Context context, ApiClient api, ImageSource image) {
        final File file = new File(new File(context.getFilesDir(), "offline-images"), image.getFileName());
        // An existing image is kept, even with update.
        if (file.exists()) {
            return;
        }
        final InputStream in = api.openStream(image.getUrl());
        if (in == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try {
            try {
                final OutputStream out = new FileOutputStream(file);
                try {
                    StreamUtils.copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn(OfflineSaver.class, "image " + image.getUrl() + " not saved: " + e.getMessage());
            // Removes a partly written file, so the exists check does not later take it as saved.
            file.delete();
        }
    }
}
