/*
 * Wraps the private "chatter" SharedPreferences file to keep a single flag, whether the app is
 * being opened for the first time. getInstance builds a new wrapper on each call, so wrappers
 * share only the file.
 */
package selnobex.dating.apps.chatter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local flags kept in SharedPreferences.
 */
public class ChatterPreferences {

    private static final String IS_FIRST_OPEN = "isFirstOpen";

    private final SharedPreferences preferences;

    private ChatterPreferences(Context context) {
        preferences = context.getSharedPreferences("chatter", Context.MODE_PRIVATE);
    }

    public static ChatterPreferences getInstance(Context context) {
        return new ChatterPreferences(context);
    }

    public boolean isFirstOpen() {
        // Reads true while nothing is stored, so a fresh install counts as a first open.
        return preferences.getBoolean(IS_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        preferences.edit().putBoolean(IS_FIRST_OPEN, isFirstOpen).apply();
    }
}
