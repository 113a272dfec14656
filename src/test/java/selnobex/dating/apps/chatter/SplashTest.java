/*
 * Robolectric tests of the splash screen against the backend. They cover how the app list is
 * ordered and filtered for a language and country, when the cookie notice shows, what a failed
 * load shows, and how enter and back pass through interstitial ads depending on ChatterSettings.
 * Screens.launch sets the locale, SIM and network country and time zone before each load. Within a
 * test, ChatterSettings, AppMapper's list and the first-open preference carry over from one launch
 * to the next, so later steps depend on what earlier ones stored.
 */
package selnobex.dating.apps.chatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import selnobex.dating.apps.chatter.view.activity.HomeTabActivity;
import selnobex.dating.apps.chatter.view.activity.LoadingActivity;
import selnobex.dating.apps.chatter.view.util.AppMapper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    private static List<String> appNames() {
        List<String> names = new ArrayList<>();
        for (AppMapper.App app : AppMapper.getInstance().appList)
            names.add(app.appName);
        return names;
    }

    @Test
    public void englishLoadPutsHighlightsFirstByCpiAndDropsUnplacedOrSelfLinkedApps() throws Exception {
        LoadingActivity activity = Screens.launch(Locale.US, "us", "America/New_York");

        // A US SIM and New York time zone get no cookie notice, so the load ends with the enter
        // button showing.
        assertNull(Screens.dialog());
        assertTrue(Screens.entered(activity));
        // The first Tracker log entry is the screen view sent during the load, for the screen
        // named List.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=List {type=screenview}"));
        assertTrue(ChatterSettings.getInstance().showSplashAd);
        // Differs from ChatterSettings' starting sample id, so it shows that loadSettings ran with
        // the backend's row.
        assertEquals("local/interstitial-exit", ChatterSettings.getInstance().interstitialExitId);
        List<String> names = appNames();
        // The three leading apps are checked in order; the rest only as a set, so their order is
        // left free, while any app absent from the set must not load at all.
        assertEquals(Arrays.asList("Flirtly", "Local Hearts", "MatchPoint"), names.subList(0, 3));
        assertEquals(new HashSet<>(Arrays.asList("ChatRoom", "Heartbeat", "Speed Date")),
                new HashSet<>(names.subList(3, names.size())));
    }

    @Test
    public void spanishLoadServesSpanishOnlyAndMovesFeaturedAppsOfOtherCountriesToTheRest() throws Exception {
        Screens.launch(new Locale("es", "MX"), "mx", "America/Mexico_City");

        List<String> names = appNames();
        // Only Ligando leads for a Mexican user; the other three follow in any order.
        assertEquals("Ligando", names.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Amigos de Madrid", "Charla", "Cita Rápida")),
                new HashSet<>(names.subList(1, names.size())));

        // A second launch in the same test, for Indonesia, must replace the Spanish list and lead
        // with Flirtly from the English apps.
        Screens.launch(new Locale("id", "ID"), "id", "Asia/Jakarta");
        assertEquals("Flirtly", appNames().get(0));
    }

    @Test
    public void cookieNoticeShowsToEuUsersUntilAccepted() throws Exception {
        // A German SIM and Berlin time zone give the case where the notice shows.
        LoadingActivity activity = Screens.launch(Locale.UK, "de", "Europe/Berlin");

        AlertDialog notice = (AlertDialog) Screens.dialog();
        // While the notice is open, the enter button stays hidden.
        assertFalse(Screens.entered(activity));
        Spanned message = (Spanned) ((TextView) shadowOf(notice).getView()).getText();
        // The message holds exactly one link span.
        assertEquals(1, message.getSpans(0, message.length(), URLSpan.class).length);
        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's click is handled through the looper, so it must run before the
        // enter button appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.entered(activity));
        // Accepting stores false, and the next launch below then shows no notice.
        assertFalse(ChatterPreferences.getInstance(activity).isFirstOpen());

        assertTrue(Screens.entered(Screens.launch(Locale.UK, "de", "Europe/Berlin")));
        assertNull(Screens.dialog());
    }

    @Test
    public void failedLoadShowsTheErrorDialogWhoseOkCloses() throws Exception {
        // Runs before the launch, so the splash load itself fails.
        Screens.failQueries();

        LoadingActivity activity = Screens.launch(Locale.US, "us", "America/New_York");

        AlertDialog error = (AlertDialog) Screens.dialog();
        assertNotNull(error);
        // The message is the second visible text in the dialog's window.
        assertEquals(activity.getString(R.string.errordialog_message), Screens.texts(error.getWindow().getDecorView()).get(1));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A splash screen left before its load fails shows no dialog, while the next one does.
        ChatterSettings.getInstance().showExitAd = false;
        // With the exit ad off, onBackPressed finishes this splash screen at once, before its
        // query fails.
        Robolectric.buildActivity(LoadingActivity.class).setup().get().onBackPressed();
        Screens.launch(Locale.US, "us", "America/New_York");
        // Two dialogs in all, from the first and the last launch; the screen that was left added
        // none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void enterOpensHomeThroughTheSplashAdOnlyWhenSet() throws Exception {
        LoadingActivity activity = Screens.launch(Locale.US, "us", "America/New_York");
        activity.findViewById(R.id.enter_button).performClick();
        // With the splash ad on, the click starts nothing yet; home opens only after the looper
        // runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // One InterstitialAd log entry, for the splash ad.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertHome(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        activity = Screens.launch(Locale.US, "us", "America/New_York");
        // Set after this launch's load has filled the settings from the backend.
        ChatterSettings.getInstance().showSplashAd = false;
        activity.findViewById(R.id.enter_button).performClick();
        assertHome(shadowOf(activity).getNextStartedActivity());
        // Still one entry, since no ad was requested for this click.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        ChatterSettings.getInstance().interstitialSplashId = "";
        activity = Screens.launch(Locale.US, "us", "America/New_York");
        activity.findViewById(R.id.enter_button).performClick();
        assertHome(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertHome(Intent intent) {
        assertEquals(HomeTabActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitAdWhenSetThenCloses() throws Exception {
        LoadingActivity activity = Screens.launch(Locale.US, "us", "America/New_York");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertFalse(activity.isFinishing());
        // Advances the main looper's clock by 1200 ms, enough time for the delayed finish to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(activity.isFinishing());

        activity = Screens.launch(Locale.US, "us", "America/New_York");
        ChatterSettings.getInstance().showExitAd = false;
        activity.onBackPressed();
        // With the exit ad off, back finishes at once, and the count stays at the single entry
        // logged above.
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
