/*
 * Holds a process-wide list of App records built from Parse objects, reached through a lazily
 * created shared instance. appList stays null until loadList runs, so readers such as the
 * fragments depend on that call happening first.
 */
package selnobex.dating.apps.chatter.view.util;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class AppMapper {

    /**
     * Public, and overwritten by every constructor call, so creating another AppMapper replaces
     * the shared instance.
     */
    public static AppMapper instance = null;

    public List<App> appList;

    public AppMapper() {
        AppMapper.instance = this;
    }

    /**
     * Creates the instance on the first call only. There is no synchronization.
     */
    public static AppMapper getInstance() {
        if (AppMapper.instance == null) {
            AppMapper.instance = new AppMapper();
        }
        return AppMapper.instance;
    }

    public void loadList(List<ParseObject> list) {
        // Writes to the shared instance, not to this object, and assigns a fresh list on each
        // call. Any earlier list reference held elsewhere keeps the old entries.
        AppMapper.instance.appList = new ArrayList<>();

        for (ParseObject parseObject : list) {
            try {
                // A record whose conversion throws is skipped, so appList can be shorter than the
                // input list.
                AppMapper.instance.appList.add(new App(parseObject));
            } catch (Exception e) {

            }
        }
    }

    /**
     * An inner, non-static class, so each App is bound to an enclosing AppMapper instance.
     */
    public class App {

        public String appName;
        public String appLink;
        public String appImage;
        public String appDescription;
        public String appVideoUrl;
        public Number appRate;
        public boolean appFeatured;

        public App(ParseObject pr) {
            appName = pr.getString("AppName");
            appImage = pr.getString("IconImage");
            appDescription = pr.getString("Description");
            appVideoUrl = pr.getString("VideoURL");
            appLink = pr.getString("Link");
            appFeatured = pr.getBoolean("featured");
            // A record without a Rating field gets 0, stored as a Float.
            if (pr.has("Rating")) {
                appRate = pr.getNumber("Rating");
            } else {
                appRate = 0f;
            }
        }
    }
}
