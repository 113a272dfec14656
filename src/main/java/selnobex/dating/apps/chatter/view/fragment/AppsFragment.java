/*
 * Shows the apps held by the shared AppMapper as a one-column list, built at once when the view is
 * created. Nothing is fetched here. The adapter gets whatever appList holds at that moment.
 */
package selnobex.dating.apps.chatter.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.adapter.AppAdapter;
import selnobex.dating.apps.chatter.view.util.AppMapper;
import selnobex.dating.apps.chatter.view.util.RecyclerViewDecorator;

public class AppsFragment extends Fragment {

    /**
     * Takes no arguments, so every instance starts the same way.
     */
    public static AppsFragment newInstance() {
        AppsFragment myFragment = new AppsFragment();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apps, container, false);

        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.app_listview);
        // A span count of 1 makes the grid a plain vertical list with one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new RecyclerViewDecorator(getActivity()));

        // The adapter is handed the current appList reference. If AppMapper.loadList runs later,
        // it assigns a new list object in its place.
        AppAdapter mAppAdapter = new AppAdapter(getActivity(), AppMapper.getInstance().appList);
        list.setAdapter(mAppAdapter);

        // The data is already in memory, so the layout's loading indicator is hidden at once
        // instead of after a fetch.
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        return rootView;
    }
}
