/*
 * Fetches flirt-tip records for the device language in the background. When they arrive, it
 * shuffles them, stores them on the application object and shows them in a one-column list. The
 * view is returned at once and stays empty until the callback runs. Any exception while handling
 * the result shows a no-internet dialog.
 */
package selnobex.dating.apps.chatter.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selnobex.dating.apps.chatter.ChatterApplication;
import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.adapter.VideoAdapter;
import selnobex.dating.apps.chatter.view.util.RecyclerViewDecorator;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class VideosFragment extends Fragment {

    /**
     * Set in onCreateView and read later by the query callback, which has no other way to reach
     * the view.
     */
    private RecyclerView mRecyclerView;

    public static VideosFragment newInstance() {
        VideosFragment myFragment = new VideosFragment();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.video_list);

        // getLanguage returns the ISO code, so only Spanish ("es") gets the Spanish tips.
        String locale = Locale.getDefault().getLanguage();
        ParseQuery<ParseObject> query;
        if (locale.equals("es")) {
            query = ParseQuery.getQuery("FlirtTipsEs");
        } else {
            query = ParseQuery.getQuery("FlirtTipsEn");
        }

        // Caps the request at 1000 records.
        query.setLimit(1000);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // The ParseException argument is never checked. If an error leaves parseObjects
                // null, shuffle throws here and the catch below shows the dialog.
                try {
                    Collections.shuffle(parseObjects);
                    // The same shuffled list is stored on the application object, so other code
                    // reading it sees this screen's order.
                    ChatterApplication.getInstance().setVideoList(parseObjects);
                    // The layout manager and decoration are attached only once results arrive, so
                    // the list has no layout before then.
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.addItemDecoration(new RecyclerViewDecorator(getActivity()));

                    VideoAdapter mVideoAdapter = new VideoAdapter(getActivity(), parseObjects);
                    mRecyclerView.setAdapter(mVideoAdapter);
                } catch (Exception ex) {
                    showNoInternetDialog();
                }
            }
        });

        return rootView;
    }

    protected void showNoInternetDialog() {
        // The callback can run after the fragment has left its activity or while the activity is
        // finishing. In those cases no dialog is shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setMessage(getString(R.string.text_no_internet))
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                // The positive button does nothing beyond the default dismissal.
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).create();
            // Touches outside the dialog do not close it, but setCancelable(true) still lets the
            // back button dismiss it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

}
