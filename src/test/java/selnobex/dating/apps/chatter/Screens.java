package selnobex.dating.apps.chatter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseReset;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import selnobex.dating.apps.chatter.view.activity.LoadingActivity;

/**
 * Runs the main looper while the backend answers, and reads what a screen shows.
 */
public final class Screens {

    /**
     * Sets the device's language, SIM and network country and time zone, opens the splash screen
     * and waits until loading ends in the enter button or a dialog.
     */
    public static LoadingActivity launch(Locale locale, String country, String timeZone) throws InterruptedException {
        // Set before the activity is built, because loading reads them.
        Locale.setDefault(locale);
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        // Both the SIM and the network country are set, so whichever one is read gives the same
        // country.
        telephony.setSimCountryIso(country);
        telephony.setNetworkCountryIso(country);

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntilLoaded(activity);
        return activity;
    }

    /** Points Parse at the local backend under an unknown app id, so that every query fails. */
    public static void failQueries() {
        // Reset first so that Parse can be initialized again in this process.
        ParseReset.reset();
        Context context = RuntimeEnvironment.getApplication();
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId("unknown").server(context.getString(R.string.parse_server_url)).build());
    }

    /** Runs the main looper until the splash screen shows the enter button or a dialog. */
    public static void idleUntilLoaded(Activity splash) throws InterruptedException {
        idleUntil(() -> dialog() != null || entered(splash));
    }

    public static boolean entered(Activity splash) {
        return splash.findViewById(R.id.enter_button).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper until the condition holds or 30 seconds pass. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // After 30 s it returns without failing, and the caller's assertions report the timeout.
        long deadline = System.currentTimeMillis() + 30000;
        // Idles once before the first check, so work that is already posted runs even when the
        // condition holds.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Gives Parse's background threads time to answer; their callbacks run on the next
            // idle.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The latest dialog, if it is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog also returns dismissed dialogs, so only a dialog that is still showing
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the shown views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Skips a hidden subtree whole, even if its children are visible.
        if (root.getVisibility() != View.VISIBLE)
            return texts;
        // Leaves out empty texts so that list indexes count only shown text; buttons are TextViews
        // and are included.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            texts.add(((TextView) root).getText().toString());
        // Depth first, with a parent's text before its children's.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return texts;
    }
}
