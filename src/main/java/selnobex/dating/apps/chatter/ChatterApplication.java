/*
 * Sets up the process at start-up: it stores itself in a static field, builds the analytics
 * tracker and initializes Parse with the app id, client key and server URL from string resources.
 * getInstance() returns null until onCreate has run.
 */
package selnobex.dating.apps.chatter;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;

import java.util.List;

/**
 * Initializes Parse from the parse_* settings and holds the analytics tracker and the video list
 * that the videos tab shares with VideoActivity.
 */
public class ChatterApplication extends Application {

    private static ChatterApplication instance;

    private ChatterTagManager mTagManager;
    /**
     * Null until setVideoList is first called; HomeTest waits for it to turn non-null as the sign
     * that the videos query has answered.
     */
    private List<ParseObject> videoList;

    public static ChatterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mTagManager = new ChatterTagManager(this);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    public ChatterTagManager getmTagManager() {
        return mTagManager;
    }

    public List<ParseObject> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ParseObject> videoList) {
        this.videoList = videoList;
    }
}
