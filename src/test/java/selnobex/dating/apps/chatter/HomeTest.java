/*
 * Robolectric tests of the home screen against the backend named by parse_server_url. Most tests
 * load the splash screen as a US user and press enter to reach HomeTabActivity. Each then checks
 * what a tab lists, what a tap on a row opens, or what the videos tab shows when its query fails.
 * open() checks and builds the activity that the previous screen started, and videoRows() waits on
 * the shared video list. Tests share process-wide state (ChatterSettings, AppMapper's list,
 * ChatterApplication's video list and the default Locale), and Parse is reset after each test.
 */
package selnobex.dating.apps.chatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.parse.ParseObject;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import selnobex.dating.apps.chatter.view.activity.AppActivity;
import selnobex.dating.apps.chatter.view.activity.HomeTabActivity;
import selnobex.dating.apps.chatter.view.activity.LoadingActivity;
import selnobex.dating.apps.chatter.view.activity.VideoActivity;
import selnobex.dating.apps.chatter.view.util.AppMapper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void resetParse() {
        // Runs after every test, including those where failQueries re-initialized Parse under an
        // unknown app id.
        ParseReset.reset();
    }

    /** Loads the splash screen for a US user and enters the home screen from it. */
    private static HomeTabActivity enterHome() throws Exception {
        LoadingActivity splash = Screens.launch(Locale.US, "us", "America/New_York");
        // Set after the load, which fills ChatterSettings from the backend's row and, as
        // SplashTest checks, turns the splash ad on; with the ad off, enter starts HomeTabActivity
        // at once.
        ChatterSettings.getInstance().showSplashAd = false;
        splash.findViewById(R.id.enter_button).performClick();
        return (HomeTabActivity) open(splash, HomeTabActivity.class);
    }

    /** Builds the activity that the last one started, after checking that it is of the given type. */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so a second open() for the same
        // start gets null and throws on getComponent().
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume and makes the activity visible, so its views are in
        // place before the caller reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the videos tab and waits until its query has answered. */
    private static ViewGroup videoRows(HomeTabActivity home) throws Exception {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        // Stops on either outcome, the list being set or a failed query's dialog; after 30 seconds
        // it returns anyway and the caller's assertions fail.
        Screens.idleUntil(() -> ChatterApplication.getInstance().getVideoList() != null || Screens.dialog() != null);
        // The RecyclerView here is a ScrollView whose child 0 is the column of rows; each row is a
        // LinearLayout holding that line's item views.
        return (ViewGroup) ((ViewGroup) home.findViewById(R.id.video_list)).getChildAt(0);
    }

    @Test
    public void homeShowsThreeTitledTabs() throws Exception {
        ViewPager pager = (ViewPager) enterHome().findViewById(R.id.pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Featured", "Apps", "Tips"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
    }

    @Test
    public void featuredTabShowsALeadingFeaturedAppAndATapOpensItsLink() throws Exception {
        HomeTabActivity home = enterHome();
        View card = home.findViewById(R.id.card_view_outer);
        List<String> shown = Screens.texts(card);
        AppMapper.App app = null;
        // The card shows one of the first three apps, and the loop finds which one by its name; if
        // none matches, app stays null and the next assertion throws.
        for (AppMapper.App candidate : AppMapper.getInstance().appList.subList(0, 3))
            if (candidate.appName.equals(shown.get(0)))
                app = candidate;

        assertEquals(Arrays.asList(app.appName, app.appDescription), shown);
        ((View) card.getParent()).performClick();
        // Tracker entry 0 is the splash screen's screen view, so entry 1 must be this tap's event,
        // with action daily_app and the app's name as label.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.endsWith("action=daily_app, label=" + app.appName + "}"));
        // The tap goes straight to the app's link by ACTION_VIEW and does not open AppActivity.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.appLink, view.getDataString());
    }

    @Test
    public void featuredCardIsHiddenWithoutFeaturedApps() throws Exception {
        enterHome();
        ParseObject plain = new ParseObject("AppEN");
        plain.put("AppName", "ChatRoom");
        // Replaces AppMapper's shared list with a single row that has only a name, which must not
        // count as featured.
        AppMapper.getInstance().loadList(Arrays.asList(plain));

        // A fresh activity is needed so the featured tab reads the replaced list; the one from
        // enterHome was built from the loaded list.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.card_view_outer).getVisibility());
    }

    @Test
    public void appsTabListsEveryAppInOrderAndATapOpensItsScreen() throws Exception {
        HomeTabActivity home = enterHome();
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.app_listview)).getChildAt(0);
        List<AppMapper.App> apps = AppMapper.getInstance().appList;

        // One row per app, since each row holds one item; titles are compared by index, so this
        // also checks the order.
        assertEquals(apps.size(), rows.getChildCount());
        for (int i = 0; i < apps.size(); i++)
            assertEquals(apps.get(i).appName, Screens.texts(rows.getChildAt(i)).get(0));
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        Activity screen = open(home, AppActivity.class);
        AppMapper.App app = apps.get(1);
        // texts() collects only visible TextViews that have text, so the screen must show exactly
        // the name, the description and the button's label, in layout order.
        assertEquals(Arrays.asList(app.appName, app.appDescription, "Open"), Screens.texts(screen.findViewById(android.R.id.content)));
        assertEquals(app.appRate.floatValue(), ((RatingBar) screen.findViewById(R.id.app_rating)).getRating(), 0.01);
        screen.findViewById(R.id.app_open).performClick();
        assertEquals(app.appLink, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void videosTabListsTheTipsAndATapPlaysTheVideo() throws Exception {
        HomeTabActivity home = enterHome();
        ViewGroup rows = videoRows(home);
        List<ParseObject> videos = ChatterApplication.getInstance().getVideoList();

        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < videos.size(); i++)
            assertEquals(videos.get(i).getString("title"), Screens.texts(rows.getChildAt(i)).get(0));
        ((ViewGroup) rows.getChildAt(2)).getChildAt(0).performClick();
        Activity screen = open(home, VideoActivity.class);
        assertEquals(videos.get(2).getString("title"), Screens.texts(screen.findViewById(android.R.id.content)).get(0));
        // Compared with the link as stored while VideoActivity loads the trimmed one, so this
        // passes only when the backend's links have no surrounding spaces.
        assertEquals(videos.get(2).getString("link"),
                shadowOf((WebView) screen.findViewById(R.id.video_web)).getLastLoadedUrl());
    }

    @Test
    public void videosTabLoadsTheSpanishTipsForSpanishOnly() throws Exception {
        Locale.setDefault(new Locale("es", "MX"));
        // Built directly, without a splash load, so only the videos query runs, under the Spanish
        // locale.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();

        assertEquals(2, videoRows(home).getChildCount());
        // Spanish tips come from their own FlirtTipsEs class, with two rows.
        assertEquals("FlirtTipsEs", ChatterApplication.getInstance().getVideoList().get(0).getClassName());

        Locale.setDefault(new Locale("id", "ID"));
        // Needed because videoRows waits for a non-null list, and the Spanish list left from above
        // would end that wait at once.
        ChatterApplication.getInstance().setVideoList(null);
        home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Indonesian gets the three default tips, so only Spanish has a separate class.
        assertEquals(3, videoRows(home).getChildCount());
    }

    @Test
    public void failedVideoLoadShowsTheNoInternetDialog() throws Exception {
        HomeTabActivity home = enterHome();
        // Re-initializes Parse after home is shown, so the queries from here on fail.
        Screens.failQueries();

        videoRows(home);
        assertEquals(home.getString(R.string.text_no_internet),
                Screens.texts(Screens.dialog().getWindow().getDecorView()).get(0));
    }
}
