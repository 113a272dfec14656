package selnobex.dating.apps.chatter;

import com.parse.ParseObject;

/**
 * Process-wide remote settings, read from the Parse "Settings" row.
 */
public class ChatterSettings {

    private static ChatterSettings instance;

    public boolean showSplashAd;
    public boolean showExitAd;
    public String interstitialSplashId;
    public String interstitialExitId;

    public static ChatterSettings getInstance() {
        if (instance == null)
            instance = new ChatterSettings();
        return instance;
    }

    public void loadSettings(ParseObject settings) {
        showSplashAd = settings.getBoolean("showSplashAd");
        showExitAd = settings.getBoolean("showExitAd");
        interstitialSplashId = settings.getString("interstitialSplashId");
        interstitialExitId = settings.getString("interstitialExitId");
    }
}
