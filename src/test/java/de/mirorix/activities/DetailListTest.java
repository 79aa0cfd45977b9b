package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.CategoryUpdateService;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * J3: a category's tours load from the server into the list, the sort tabs order them and a tap
 * opens the details.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailListTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The titles of the shown tab's list, in their order, separated by "|". */
    private static String titles(DetailListTabActivity screen) {
        ListView list = screen.getCurrentFragment().getView().findViewById(android.R.id.list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(i > 0 ? "|" : "").append(((TourOrPoi) list.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    @Test
    public void categoryListLoadsSortsAndOpensDetails() throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(),
                "shortcut://tour/c-hike?regions=r1", "Wandern");
        assertEquals(DetailListTabActivity.class.getName(), intent.getComponent().getClassName());
        DetailListTabActivity screen = Robolectric.buildActivity(DetailListTabActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        View root = screen.getWindow().getDecorView();

        // the first tab ranks, the alphabet tab sorts by title
        assertEquals("Traumschleife Saarschleife Tafeltour|Rund um den Losheimer Stausee", titles(screen));
        tap(root, "Alphabet");
        StandIn.settle(Duration.ofSeconds(1));
        assertEquals("Rund um den Losheimer Stausee|Traumschleife Saarschleife Tafeltour", titles(screen));

        // pull to refresh loads again and stops the spinner
        SwipeRefreshLayout swipe = screen.getCurrentFragment().getView().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandIn.settle(Duration.ofSeconds(1));
        // the category sync that the load starts, run as the system runs it
        Intent sync = shadowOf(screen).getNextStartedService();
        Robolectric.buildIntentService(CategoryUpdateService.class, sync).create().startCommand(0, 1);
        StandIn.settle(Duration.ofSeconds(1));
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
        assertEquals("Rund um den Losheimer Stausee|Traumschleife Saarschleife Tafeltour", titles(screen));

        tap(screen.getCurrentFragment().getView(), "Traumschleife Saarschleife Tafeltour");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("t1", ((Ooi) details.getParcelableExtra("ooi")).getId());
    }
}
