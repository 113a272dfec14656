/*
 * Runs the splash screen. It records a screen view and preloads the splash interstitial, then
 * chains two Parse steps: the Settings row goes into ChatterSettings, and after that the featured
 * and regular app lists go into AppMapper. Once a non-empty list is loaded, loadFinished may show
 * a one-time cookie dialog to users that isEU judges to be in Europe, and then reveals the enter
 * button. Pressing the button shows the splash ad if it is enabled and loaded, and otherwise opens
 * HomeTabActivity directly; Back shows an exit ad when that is enabled. If both app queries give
 * nothing, an error dialog ends the activity.
 */
package selnobex.dating.apps.chatter.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import selnobex.dating.apps.chatter.ChatterApplication;
import selnobex.dating.apps.chatter.ChatterPreferences;
import selnobex.dating.apps.chatter.ChatterSettings;
import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.util.AppMapper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LoadingActivity extends Activity implements View.OnClickListener {
    /**
     * Loaded in onCreate but started on the enter button only when showEnterButton reveals it.
     */
    protected Animation mEnterAnimation;

    /**
     * Both interstitials take the activity as context when the instance is built; splashAd is
     * requested in loadAds, exitAd only once Back is pressed.
     */
    InterstitialAd splashAd = new InterstitialAd(this);
    InterstitialAd exitAd = new InterstitialAd(this);

    /**
     * Featured entries whose Link equals this value are left out of the list built in
     * getParseData.
     */
    private final String APP_URL = "http://bit.ly/2evsItw";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Sends a screen view named "List" to the analytics tracker each time the activity is
        // created.
        Tracker mTracker = ChatterApplication.getInstance().getmTagManager().getGaTracker();
        mTracker.setScreenName("List");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.transition_in);

        // The ad unit ids are read from ChatterSettings as they stand here, which is before
        // getParseSettings has applied the server row.
        loadAds();

        // Starts the asynchronous chain; getParseData is called from this query's callback.
        getParseSettings();
    }

    private void getParseSettings() {
        // Only the first returned Settings row is applied; on an error or an empty result the
        // current ChatterSettings values stay as they are.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Settings");
        query.setLimit(1000);

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null && objects != null) {
                    if (objects.size() > 0)
                        ChatterSettings.getInstance().loadSettings(objects.get(0));
                }

                // Runs whatever the outcome, so a failed settings fetch still goes on to load the
                // app lists.
                getParseData();
            }
        });
    }

    /**
     * Fetches the featured apps, then the non-featured apps, from the language's class and merges
     * them into one ordered list for AppMapper.
     */
    private void getParseData() {
        // getLanguage returns the ISO code, so only Spanish ("es") gets the Spanish list.
        String lang = Locale.getDefault().getLanguage();
        final String appClassName;
        if (lang.equals("es")) //spanish
            appClassName = "AppES";
        else
            appClassName = "AppEN";

        // Featured rows arrive sorted by descending CPI, and the highlights keep that order at the
        // top of the final list.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(appClassName);
        query.setLimit(1000);
        query.whereEqualTo("featured", true);
        query.orderByDescending("CPI");

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(final List<ParseObject> featuredList, ParseException e) {
                // The second query starts only inside the first callback, so both results are in
                // hand together; if featuredList is null, only the regular apps are used.
                ParseQuery<ParseObject> query = ParseQuery.getQuery(appClassName);
                query.setLimit(1000);
                query.whereEqualTo("featured", false);

                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> appList, ParseException e) {
                        List<ParseObject> highlightList = new ArrayList<ParseObject>();
                        // A failed second query gives an empty list here instead of aborting, so
                        // featured results can still fill the screen.
                        if (appList == null)
                            appList = new ArrayList<ParseObject>();

                        if (featuredList != null) {
                            for (ParseObject obj : featuredList) {
                                // Featured rows without a Link, or whose Link equals APP_URL, are
                                // skipped. Worldwide rows become highlights. Other rows become
                                // highlights only when matchCountry accepts their countries list,
                                // and otherwise move down into the shuffled regular list.
                                // Non-worldwide rows with no countries field are not added at all.
                                if (obj.has("Link") && !obj.getString("Link").equals(APP_URL))
                                    //Add to highlights if it is worldwide
                                    if (obj.getBoolean("worldwide"))
                                        highlightList.add(obj);
                                    else
                                        //Add to highlights if the app is featured for that country
                                        if (obj.has("countries")) {
                                            List<String> countryList = obj.getList("countries");
                                            if (matchCountry(countryList))
                                                highlightList.add(obj);
                                            else
                                                appList.add(obj);
                                        }
                            }
                        }

                        // Only the regular part is shuffled. Example: highlights [A] and regular
                        // [D, E] plus a demoted B give A first, followed by D, E and B in random
                        // order.
                        Collections.shuffle(appList);
                        appList.addAll(0, highlightList);

                        // An empty list, which also covers both queries failing, is treated as a
                        // server error and ends in the error dialog, unless the user has left.
                        if (appList.size() > 0) {
                            // The list is stored in AppMapper before the enter button can appear,
                            // so it is filled by the time HomeTabActivity is opened.
                            AppMapper.getInstance().loadList(appList);

                            loadFinished();
                        } else if (!LoadingActivity.this.isFinishing()) {
                            //Error en el servidor
                            showErrorDialog();
                        }

                    }
                });
            }
        });
    }

    /**
     * Returns true when any entry of list equals, ignoring case, either the SIM country code or
     * the network country code. Example: the list ["MX", "es"] with SIM code "es" matches on its
     * second entry. Each lookup is wrapped so that a missing telephony service or a null code
     * falls back to an empty string instead of throwing out of the method.
     */
    private boolean matchCountry(List<String> list) {
        String iso1 = "";
        String iso2 = "";

        //intentamos obtener el iso desde la sim
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            iso1 = tm.getSimCountryIso();
            if (iso1 == null)
                iso1 = "";
        } catch (Exception e) {
            if (iso1 == null)
                iso1 = "";
        }

        //intentamos obtener el iso desde la red?
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // On CDMA phones and phones without a radio the network code is not read, so only the
            // SIM code can match there.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                ;
            else
                iso2 = tm.getNetworkCountryIso();
            if (iso2 == null)
                iso2 = "";
        } catch (Exception e) {
            if (iso2 == null)
                iso2 = "";
        }

        for (String isoItem : list)
            if (isoItem.equalsIgnoreCase(iso1) || isoItem.equalsIgnoreCase(iso2))
                return true;

        return false;
    }

    private void loadFinished() {
        // Nothing is shown if the user is already leaving the activity.
        if (!LoadingActivity.this.isFinishing())
            //Check EU
            if (isEU(this) && ChatterPreferences.getInstance(this).isFirstOpen()) {
                //Dialog
                TextView msg = new TextView(this);
                msg.setPadding(10, 5, 10, 5);
                msg.setText(R.string.cookies_mensaje);
                // Makes links inside the message text tappable.
                msg.setMovementMethod(LinkMovementMethod.getInstance());

                new AlertDialog.Builder(this)
                        .setTitle("Cookies")
                        .setCancelable(false)
                        .setView(msg)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setNeutralButton(R.string.cookies_mensaje_cerrar,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        ChatterPreferences.getInstance(LoadingActivity.this).setIsFirstOpen(false);
                                        showEnterButton();
                                    }
                                }).show();
            } else
                showEnterButton();
    }

    private void showEnterButton() {
        // The click listener is attached only here, so the enter button does not respond before
        // loading has finished.
        findViewById(R.id.enter_button).setOnClickListener(this);
        findViewById(R.id.enter_button).startAnimation(mEnterAnimation);
        findViewById(R.id.enter_button).setVisibility(View.VISIBLE);
    }

    private void showErrorDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so the only way out is the
        // OK button, which finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.errordialog_message)
                .setTitle(R.string.errordialog_title);

        builder.setPositiveButton(R.string.errordialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter_button) {
            // The splash ad is shown only once it has loaded; navigation to HomeTabActivity then
            // happens in onAdClosed.
            if (ChatterSettings.getInstance().showSplashAd && splashAd.isLoaded())
                showSplashAd();
            else {
                startActivity(new Intent(this, HomeTabActivity.class));
                // Finishing keeps the splash screen out of the back stack.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //Exit app
        if (ChatterSettings.getInstance().showExitAd)
            showExitAd();
        else
            finish();
    }

    /**
     * Only the splash ad is requested here; the exit ad gets its unit id now but is requested only
     * when Back is pressed.
     */
    private void loadAds() {
        //preload splash ad
        splashAd.setAdUnitId(ChatterSettings.getInstance().interstitialSplashId);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        splashAd.loadAd(interstitialRequest);

        //preload exit ad
        exitAd.setAdUnitId(ChatterSettings.getInstance().interstitialExitId);
    }

    /**
     * Each Back press sends a new request. A loaded ad is shown at once, and a failed load or a
     * closed ad both lead to exitApp.
     */
    private void showExitAd() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        exitAd.loadAd(interstitialRequest);
        exitAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                exitAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                exitApp();
            }

            @Override
            public void onAdClosed() {
                exitApp();
            }
        });
    }

    private void exitApp() {
        //finish activity
        findViewById(R.id.loading_image).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1200);
    }

    private void showSplashAd() {
        // The listener is set just before showing, so closing the ad opens HomeTabActivity and
        // finishes this screen.
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(LoadingActivity.this, HomeTabActivity.class));
                finish();
            }
        });

        splashAd.show();
    }

    /**
     * The two-letter codes that isEU checks against; contains scans every name and compares it
     * ignoring case.
     */
    private enum EUCountry {
        AT, BE, BG, HR, CY, CZ, DK, EE, FI,
        FR, DE, GR, HU, IE, IT, LV, LT, LU,
        MT, NL, PL, PT, RO, SK, SI, ES, SE,
        GB, GF, PF, TF, EL, UK,
        ME, IS, AL, RS, TR, MK;

        public static boolean contains(String test) {
            for (EUCountry c : EUCountry.values()) {
                if (c.name().equalsIgnoreCase(test)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns true if any one of three independent checks fires: the SIM country, the network
     * country (skipped on CDMA and radio-less phones), or the time zone. An exception in any check
     * also counts as EU, so failures lead to showing the cookie notice.
     */
    public boolean isEU(Activity activity) {
        boolean isEU = false;

        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = TelephonyMgr.getSimCountryIso(); //SIM country code

            // Codes that are not exactly two characters long are ignored instead of being matched.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                if (EUCountry.contains(simCountry.toUpperCase())) {
                    Log.i("Union Europea", "is EU User (sim)");
                    isEU = true;
                }
            }
        } catch (Exception e) {
            isEU = true;
        }

        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            if (TelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || TelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                ;
            else {
                String networkCountry = TelephonyMgr.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    if (EUCountry.contains(networkCountry.toUpperCase())) {
                        Log.i("Union Europea", "is EU User (network)");
                        isEU = true;
                    }
                }
            }
        } catch (Exception e) {
            isEU = true;
        }

        try {
            String id = TimeZone.getDefault().getID();
            String timezone = id.toLowerCase();

            // Example: "Europe/Madrid" (13 characters) contains "euro" and matches;
            // "America/New_York" does not; "UTC" is under 10 characters and goes to the else
            // branch, which sets EU.
            if (timezone.length() >= 10) {
                if (timezone.contains("euro")) {
                    Log.i("Union Europea", "is EU User (time)");
                    isEU = true;
                }
            } else {
                // short or unusual time zone ids are treated as EU
                isEU = true;
            }
        } catch (Exception e) {
            isEU = true;
        }

        if (!isEU)
            Log.i("Union Europea", "NOT is EU User!!!!");

        return isEU;
    }
}
