/*
 * Supplies three tabs: position 0 holds the featured apps, 1 the app list, and 2 or any other
 * index the videos, each titled from string resources. Each fragment is created on its first
 * request and kept in a field, so later getItem calls for that tab return the same instance.
 */
package selnobex.dating.apps.chatter.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.fragment.AppsFragment;
import selnobex.dating.apps.chatter.view.fragment.FeaturedAppFragment;
import selnobex.dating.apps.chatter.view.fragment.VideosFragment;

/*
 * ViewPager adapter with the featured, apps and videos tabs.
 *
 */
public class HomeTabAdapter extends FragmentStatePagerAdapter{

    /**
     * Used only to resolve the tab titles.
     */
    private Context mContext;
    private FeaturedAppFragment mFeaturedFragment;
    private VideosFragment mVideosFragment;
    private AppsFragment mAppsFragment;

    public HomeTabAdapter(FragmentManager fm, Context appContext) {
        super(fm);
        mContext = appContext;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            if (mAppsFragment == null)
                mAppsFragment = AppsFragment.newInstance();
            return mAppsFragment;
        } else if (position == 0) {
            if (mFeaturedFragment == null)
                mFeaturedFragment = FeaturedAppFragment.newInstance();
            return mFeaturedFragment;
        } else {
            if (mVideosFragment == null)
                mVideosFragment = VideosFragment.newInstance();
            return mVideosFragment;
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, where every index above 1 maps to the
        // videos tab.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 1 ? mContext.getString(R.string.tab_apps)
                : position == 0 ? mContext.getString(R.string.tab_featured) : mContext.getString(R.string.tab_videos);
    }
}
