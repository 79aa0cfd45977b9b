/*
 * Runs CategoryUpdateService under Robolectric against the server from StandIn.start() and checks
 * the order of its callbacks. Each callback of a CategoryUpdateResultReceiver is written as a
 * short string into events, so a test can compare a whole sync as a list of strings. The sync
 * helpers build the service intent, call onHandleIntent directly and settle before any test reads
 * events. JUnit creates a new instance for each test, so events starts empty in every test. A new
 * server is started before each test and stopped after it.
 */
package de.mirorix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.mirorix.StandIn;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.objects.TreeType;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * A category sync writes the category file and reports through the result receiver; unless
 * told to load all, a round loads two objects and leaves the rest to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySyncTest {

    private StandInServer server;
    /**
     * One string per callback, in call order, for example "started c-hike", "updated c-hike 2",
     * "unchanged c-hike" or "finished".
     */
    private final List<String> events = new ArrayList<>();

    private final CategoryUpdateListener listener = new CategoryUpdateListener() {
        public void onUpdateStarted(String[] categoryIds) {
            events.add("started " + String.join(",", categoryIds));
        }

        public void onCategoryUpdated(String categoryId, Set<TourOrPoi> updatedElements) {
            // Only the size of the set is kept, so the tests check how many objects a round
            // loaded, for example "updated c-bike 2", and not which objects they were.
            events.add("updated " + categoryId + " " + updatedElements.size());
        }

        public void onCategoryUnchanged(String categoryId) {
            events.add("unchanged " + categoryId);
        }

        public void onCategoryUpdateFailed(String categoryId) {
            events.add("failed " + categoryId);
        }

        public void onUpdateFinished(String[] categoryIds) {
            // The ids are not recorded here; "finished" alone marks the end of the round.
            events.add("finished");
        }
    };

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void sync(String categoryId) throws InterruptedException {
        // Uses loadAll = true, so the whole category is loaded in one round.
        sync(categoryId, true);
    }

    private void sync(String categoryId, boolean loadAll) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The Handler on the main looper makes the receiver call the listener on the main thread,
        // which is the thread StandIn.settle is given time for.
        CategoryUpdateResultReceiver receiver = new CategoryUpdateResultReceiver(new Handler(Looper.getMainLooper()), listener);
        android.content.Intent intent = CategoryUpdateService.createIntent(context, new String[]{categoryId}, TreeType.TOUR, "", loadAll, receiver);
        // onHandleIntent is called directly on the test thread, so the service's work is done when
        // this returns; only the receiver's callbacks can still be pending.
        Robolectric.buildIntentService(CategoryUpdateService.class, intent).create().get().onHandleIntent(intent);
        StandIn.settle(Duration.ofMillis(500));
    }

    @Test
    public void syncWritesTheCategoryFileAndReportsItsObjects() throws Exception {
        sync("c-hike");
        assertEquals("started c-hike", events.get(0));
        // Checked by prefix only, because the object count depends on the server's data.
        assertTrue(events.get(1), events.get(1).startsWith("updated c-hike "));
        assertEquals("finished", events.get(2));
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new File(context.getFilesDir(), ApiClient.getCategoryFileName("c-hike")).length() > 0);
        events.clear();
        // nothing changed since: no object is reported again
        sync("c-hike");
        // A second round with nothing new adds neither an "updated" nor an "unchanged" entry.
        assertEquals(Arrays.asList("started c-hike", "finished"), events);
    }

    @Test
    public void withoutLoadAllARoundLoadsTwoObjectsAndTheNextTheRest() throws Exception {
        sync("c-bike", false);
        // With loadAll false the first round loads two objects, and the second round loads the one
        // that is left, so three in total.
        assertEquals(Arrays.asList("started c-bike", "updated c-bike 2", "finished"), events);
        events.clear();
        sync("c-bike", false);
        assertEquals(Arrays.asList("started c-bike", "updated c-bike 1", "finished"), events);
    }

    @Test
    public void aFailedDownloadKeepsTheOldFile() throws Exception {
        sync("c-hike");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), ApiClient.getCategoryFileName("c-hike"));
        long length = file.length();
        // Stopping the server makes the next download fail while the file from the first sync
        // stays on disk.
        server.stop();
        events.clear();
        sync("c-hike");
        // Index 1 is the entry right after "started c-hike".
        assertEquals("unchanged c-hike", events.get(1));
        assertEquals(length, file.length());
    }
}
