package de.mirorix.tools;

import static de.mirorix.StandIn.find;
import static de.mirorix.StandIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.activities.GroupedMenuActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.location.LocalService;
import de.mirorix.location.LocationTracker;
import de.mirorix.navigation.IntentResolver;
import de.mirorix.objects.Ooi;
import de.mirorix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/**
 * The geo quiz list opens a game, whose details start it; each station reached asks its
 * question, judges the answers and the last one leads to the contest form.
 * The form mail screen sends the filled-in form through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoGameTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // the tracker is made once a process and keeps the last test's location manager and fix
        ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The user walks to a few metres from the place. */
    private void walkTo(double latitude, double longitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude + 0.0002);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Thread.sleep(600); // the tracker takes one GPS fix each 500 ms of wall time
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        StandIn.settle(Duration.ofSeconds(1));
    }

    /** The open dialog that shows the text. */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        StandIn.settle(Duration.ofMillis(500));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Presses the button of the open dialog that shows the text. */
    private static void answerDialog(String text, int button) throws InterruptedException {
        ((AlertDialog) dialogShowing(text)).getButton(button).performClick();
        StandIn.settle(Duration.ofMillis(500));
    }

    /** Taps the answer in the open question dialog. */
    private static void chooseAnswer(String answer) throws InterruptedException {
        View entry = find(dialogShowing(answer).getWindow().getDecorView(), answer);
        ListView answers = (ListView) entry.getParent();
        answers.performItemClick(entry, answers.getPositionForView(entry), 0);
        StandIn.settle(Duration.ofMillis(500));
    }

    /**
     * The details screen that the game opened in place of the shown one (FLAG_ACTIVITY_CLEAR_TOP).
     */
    private static ActivityController<DetailsTabActivity> follow(ActivityController<DetailsTabActivity> shown)
            throws InterruptedException {
        Intent next = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("start_game"));
        shown.pause();
        ActivityController<DetailsTabActivity> opened = Robolectric.buildActivity(DetailsTabActivity.class, next).setup();
        shown.stop().destroy();
        StandIn.settle(Duration.ofSeconds(3));
        return opened;
    }

    @Test
    public void quizFromTheMenuStartsTakesAnswersAndOffersTheContest() throws Exception {
        // the services as the system runs them for the screens that bind them
        GeoGamingService service = Robolectric.buildService(GeoGamingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GeoGamingService.class),
                new ComponentName(app, GeoGamingService.class), service.onBind(null));
        LocalService locations = Robolectric.buildService(LocalService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LocalService.class),
                new ComponentName(app, LocalService.class), locations.onBind(null));

        Intent intent = IntentResolver.getIntent(app, "menu://geogame", "Quiz");
        GeoGamingActivity list = Robolectric.buildActivity(GeoGamingActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        tap(list, "Saarschleifen-Quiz");
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g1", opened.getStringExtra("game_id"));
        assertEquals("p1", ((Ooi) opened.getParcelableExtra("ooi")).getId());

        // the game's details start it from their "more" menu
        ActivityController<DetailsTabActivity> screen = Robolectric.buildActivity(DetailsTabActivity.class, opened).setup();
        StandIn.settle(Duration.ofSeconds(3));
        DetailsTabActivity details = screen.get();
        shadowOf(details).clickMenuItem(R.id.more_menu_item);
        ShadowActivity.IntentForResult more = shadowOf(details).getNextStartedActivityForResult();
        GroupedMenuActivity menu = Robolectric.buildActivity(GroupedMenuActivity.class, more.intent).setup().get();
        tap(menu, "Quiz starten");
        shadowOf(details).receiveResult(more.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        screen = follow(screen);
        assertEquals("g1", service.getActiveGameId());
        assertTrue(AppConfig2.forGame("g1").isRunning());

        // the first station asks its question once reached; a wrong answer lets the user try again
        walkTo(49.4932, 6.5405);
        chooseAnswer("Mosel");
        answerDialog("Leider ist die Antwort falsch.\nBitte nochmal versuchen.", DialogInterface.BUTTON_POSITIVE);
        chooseAnswer("Saar");
        answerDialog("Die Saar windet sich hier um fast 180 Grad.\n\nDie Loesung bis hierher: SA\n\n"
                + "Die naechste Station wurde freigeschaltet.", DialogInterface.BUTTON_POSITIVE);
        screen = follow(screen);

        // the second station has no question: reaching it unlocks the last one
        walkTo(49.233, 6.9899);
        screen = follow(screen);

        // the last station's right answer shows the full solution and leads to the contest form
        walkTo(49.247, 6.848);
        chooseAnswer("1994");
        answerDialog("Sie war die erste Industrieanlage auf der Liste.\n\nDie vollstaendige Loesung lautet: SAAR",
                DialogInterface.BUTTON_POSITIVE);
        Intent contest = shadowOf(screen.get()).getNextStartedActivity();
        assertTrue(contest.hasExtra("show_contest"));
        assertEquals("SAAR", AppConfig2.forGame("g1").getSolution());

        DetailsTabActivity done = Robolectric.buildActivity(DetailsTabActivity.class, contest).setup().get();
        // later, from the games list, the finished game opens the contest form
        answerDialog("Das Quiz ist beendet.\nAm Gewinnspiel teilnehmen.", DialogInterface.BUTTON_NEGATIVE);
        tap(list, "Saarschleifen-Quiz");
        Intent mail = shadowOf(list).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        locations.onDestroy();
        SendMailActivity form = Robolectric.buildActivity(SendMailActivity.class, mail).setup().get();
        WebView page = (WebView) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/geogame_sendmail.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(form.getString(R.string.Gewinnspiel), form.getTitle().toString());

        // the form's submit, as the page sends it
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "mailto:?name=Anna+Muster&email=anna%40example.org");
        StandIn.settle(Duration.ofSeconds(2));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(1, server.getMails().size());
        Map<String, String> sent = server.getMails().get(0);
        assertEquals("geogame email address", sent.get("to"));
        assertEquals("Saarland Gewinnspiel g1", sent.get("subject"));
        assertEquals("Gewinnspiel: g1\nDie vollstaendige Loesung lautet: SAAR\n\nname: Anna Muster\nemail: anna@example.org\n",
                sent.get("body"));

        // once the mail is sent, the game opens its details again, neither the form nor a new start
        shadowOf(list).receiveResult(mail, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("Die Email wurde versendet.", ShadowToast.getTextOfLatestToast());
        tap(list, "Saarschleifen-Quiz");
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(again.hasExtra("start_game"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
    }
}
