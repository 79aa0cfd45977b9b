package de.mirorix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.mirorix.StandIn;
import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.application.AppConfig2;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * J30: the geo quiz list opens a game, which starts, takes answers and leads to the contest form.
 * J33: the form mail screen sends the filled-in form through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoGameTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Presses the button of the open dialog that shows the text. */
    private static void answerDialog(String text, int button) throws InterruptedException {
        StandIn.settle(Duration.ofMillis(500));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                ((AlertDialog) dialog).getButton(button).performClick();
                StandIn.settle(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    @Test
    public void quizFromTheMenuStartsTakesAnswersAndOffersTheContest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GeoGamingService service = Robolectric.buildService(GeoGamingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GeoGamingService.class),
                service.onBind(new Intent()));

        Intent intent = IntentResolver.getIntent(app, "menu://geogame", "Quiz");
        GeoGamingActivity list = Robolectric.buildActivity(GeoGamingActivity.class, intent).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        tap(list.getCurrentFragment().getView(), "Saarschleifen-Quiz");
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g1", opened.getStringExtra("game_id"));
        assertEquals("p1", ((Ooi) opened.getParcelableExtra("ooi")).getId());

        // the start as GeoGameActions.startGame asks for it: the service runs the game
        DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class,
                new Intent(opened).putExtra("start_game", true)).setup().get();
        StandIn.settle(Duration.ofSeconds(3));
        assertEquals("g1", service.getActiveGameId());
        assertTrue(AppConfig2.forGame("g1").isRunning());

        GeoGameActions.showWrongAnswer(details);
        answerDialog("Leider ist die Antwort falsch.", DialogInterface.BUTTON_POSITIVE);
        GeoGameActions.showSolution(details, "g1", null, "SAAR");
        answerDialog("Die vollstaendige Loesung lautet: SAAR", DialogInterface.BUTTON_POSITIVE);
        Intent contest = shadowOf(details).getNextStartedActivity();
        assertTrue(contest.hasExtra("show_contest"));

        DetailsTabActivity done = Robolectric.buildActivity(DetailsTabActivity.class, contest).setup().get();
        answerDialog("Das Quiz ist beendet.", DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(done).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("geogame_sendmail.html", mail.getStringExtra("assetPath"));
        assertEquals("Saarland Gewinnspiel g1", mail.getStringExtra("subject"));
    }

    @Test
    public void contestFormIsMailedThroughTheServer() throws Exception {
        AppConfig2.forGame("g1").setSolution("SAAR");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GeoGameActions.openSendMail(caller, "g1");
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SendMailActivity screen = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/geogame_sendmail.html", shadowOf(page).getLastLoadedUrl());

        // the form's submit, as the page sends it
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "mailto:?name=Anna+Muster&email=anna%40example.org");
        StandIn.settle(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, server.getMails().size());
        Map<String, String> sent = server.getMails().get(0);
        assertEquals("geogame email address", sent.get("to"));
        assertEquals("Saarland Gewinnspiel g1", sent.get("subject"));
        assertEquals("Gewinnspiel: g1\nDie vollstaendige Loesung lautet: SAAR\n\nname: Anna Muster\nemail: anna@example.org\n",
                sent.get("body"));
    }
}
