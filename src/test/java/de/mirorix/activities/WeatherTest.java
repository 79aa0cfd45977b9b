package de.mirorix.activities;

import static de.mirorix.StandIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J14: a place added on the weather screen gets the weather of the nearest object; a tap opens its
 * forecast, one page a day.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAddedPlaceShowsTheWeatherOfTheNearestObjectAndOpensItsForecast() throws Exception {
        Intent intent = IntentResolver.getIntent(RuntimeEnvironment.getApplication(), "menu://weather", "Wetter");
        WeatherFavoritesActivity screen = Robolectric.buildActivity(WeatherFavoritesActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(1));

        shadowOf(screen).clickMenuItem(R.id.add_menu_item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Schlossberghöhlen");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(Duration.ofSeconds(2));

        ListView list = find(screen.getWindow().getDecorView(), ListView.class, null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().contains("Schlossberghöhlen"));
        assertEquals("9°C / 21°C  sonnig", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("p5", details.getStringExtra("OBJECT_ID"));
        WeatherDetailsPagerActivity forecast = Robolectric.buildActivity(WeatherDetailsPagerActivity.class, details).setup().get();
        StandIn.settle(Duration.ofSeconds(2));
        ViewPager pager = find(forecast.getWindow().getDecorView(), ViewPager.class, null);
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
