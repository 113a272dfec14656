/*
 * Creates one Google Analytics tracker for the id in the ga_tracking_id string resource and hands
 * it out; ChatterApplication builds one during start-up.
 */
package selnobex.dating.apps.chatter;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's analytics tracker.
 */
public class ChatterTagManager {

    private final Tracker mGaTracker;

    public ChatterTagManager(Context context) {
        mGaTracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
    }

    public Tracker getGaTracker() {
        return mGaTracker;
    }
}
