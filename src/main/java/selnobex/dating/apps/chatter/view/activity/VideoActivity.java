/*
 * Plays one entry of ChatterApplication's video list: the entry at the "position" extra (0 when
 * absent) gives the title and the trimmed "link" loaded into a WebView.
 */
package selnobex.dating.apps.chatter.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import selnobex.dating.apps.chatter.ChatterApplication;
import selnobex.dating.apps.chatter.R;

import com.parse.ParseObject;

/**
 * Plays the video at the intent's "position" in the application's video list.
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // The list must already have been set with setVideoList, or getVideoList() returns null
        // and this line throws.
        ParseObject video = ChatterApplication.getInstance().getVideoList().get(getIntent().getIntExtra("position", 0));

        ((TextView) findViewById(R.id.video_title)).setText(video.getString("title"));

        WebView webView = (WebView) findViewById(R.id.video_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(video.getString("link").trim());
    }
}
