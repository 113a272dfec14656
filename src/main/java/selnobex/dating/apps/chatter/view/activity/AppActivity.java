/*
 * Detail screen for one entry of AppMapper's shared list. It takes the entry at the intent's
 * "position" extra (0 when the extra is absent) and shows the entry's icon through Picasso, with
 * the launcher icon as placeholder, plus its name, description and rating. The button opens the
 * entry's link with an ACTION_VIEW intent.
 */
package selnobex.dating.apps.chatter.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.util.AppMapper;

import com.squareup.picasso.Picasso;

/**
 * Shows the app at the intent's "position" in AppMapper's list; the button opens its link.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        final AppMapper.App app = AppMapper.getInstance().appList.get(getIntent().getIntExtra("position", 0));

        Picasso.with(this).load(app.appImage)
                .placeholder(R.drawable.ic_launcher).into((ImageView) findViewById(R.id.app_icon));
        ((TextView) findViewById(R.id.app_title)).setText(app.appName);
        ((TextView) findViewById(R.id.app_description)).setText(app.appDescription);
        ((RatingBar) findViewById(R.id.app_rating)).setRating(app.appRate.floatValue());

        findViewById(R.id.app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When no installed activity can handle the link, the exception is swallowed
                    // and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appLink)));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }
}
