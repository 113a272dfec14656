package selnobex.dating.apps.chatter;

import com.parse.ParseObject;

/**
 * Process-wide remote settings, read from the Parse "Settings" row. The ad unit ids start as the
 * ad service's sample interstitial id, since LoadingActivity reads them before the row arrives.
 */
public class ChatterSettings {

    private static ChatterSettings instance;

    public boolean showSplashAd;
    public boolean showExitAd;
    public String interstitialSplashId = "ca-app-pub-3940256099942544/1033173712";
    public String interstitialExitId = "ca-app-pub-3940256099942544/1033173712";

    public static ChatterSettings getInstance() {
        // No locking, so two threads could each create an instance.
        if (instance == null)
            instance = new ChatterSettings();
        return instance;
    }

    /**
     * Overwrites every field. A missing key gives false or null, which replaces the sample ids set
     * above.
     */
    public void loadSettings(ParseObject settings) {
        showSplashAd = settings.getBoolean("showSplashAd");
        showExitAd = settings.getBoolean("showExitAd");
        interstitialSplashId = settings.getString("interstitialSplashId");
        interstitialExitId = settings.getString("interstitialExitId");
    }
}
