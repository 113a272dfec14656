/*
 * Shows one randomly chosen featured app on a card. Tapping the card logs an analytics event and
 * then opens the app's link. Candidates come from the shared AppMapper list, and the outer card is
 * hidden when there are none.
 */
package selnobex.dating.apps.chatter.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import selnobex.dating.apps.chatter.ChatterApplication;
import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.util.AppMapper;
import selnobex.dating.apps.chatter.view.util.AppMapper.App;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeaturedAppFragment extends Fragment {

    public static FeaturedAppFragment newInstance() {
        FeaturedAppFragment myFragment = new FeaturedAppFragment();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_featured_app, container, false);

        List<App> featuredApps = new ArrayList<>();
        // If appList is still null because nothing has been loaded, the NullPointerException is
        // swallowed below. featuredApps then stays empty and the card is hidden.
        try {
            for (int i = 0; i < AppMapper.getInstance().appList.size(); i++) {
                final App app = AppMapper.getInstance().appList.get(i);
                // Only the leading run of featured entries is gathered. With flags [true, true,
                // false, true], the loop keeps the first two, stops at the third and never reaches
                // the fourth.
                if (!app.appFeatured){
                    break;
                }
                featuredApps.add(app);
            }
            Collections.shuffle(featuredApps);
            Collections.shuffle(featuredApps);
            Collections.shuffle(featuredApps);

        } catch (NullPointerException e) {

        }

        if (featuredApps.size() > 0) {
            // After shuffling, the first element is a random pick among the gathered candidates.
            final App app = featuredApps.get(0);

            ImageView appIcon = (ImageView) rootView.findViewById(R.id.app_icon);
            TextView appTitle = (TextView) rootView.findViewById(R.id.app_title);
            TextView appDescription = (TextView) rootView.findViewById(R.id.app_description);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a ui_event/daily_app event labelled with the app name before leaving
                    // for the link.
                    Tracker tracker = ChatterApplication.getInstance().getmTagManager().getGaTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ui_event")
                            .setAction("daily_app")
                            .setLabel(app.appName)
                            .build());

                    // If no installed activity can handle a VIEW intent for the link, the
                    // exception is dropped and the tap does nothing further.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(app.appLink));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                    }

                }
            });

            // The launcher icon is shown until the remote icon image has loaded.
            Picasso.with(getActivity()).load(app.appImage)
                    .placeholder(R.drawable.ic_launcher).into(appIcon);

            appTitle.setText(app.appName);

            appDescription.setText(app.appDescription);
        } else {
            // With no candidate, the whole card is removed from the layout rather than shown
            // empty.
            rootView.findViewById(R.id.card_view_outer).setVisibility(View.GONE);
        }

        return rootView;
    }
}
