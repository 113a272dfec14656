/*
 * Builds the home screen by giving the layout's ViewPager a HomeTabAdapter made from the support
 * fragment manager and this activity; HomeTest expects three pages, titled Featured, Apps and
 * Tips.
 */
package selnobex.dating.apps.chatter.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.adapter.HomeTabAdapter;

/**
 * Home screen: the featured, apps and videos tabs in a ViewPager.
 */
public class HomeTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new HomeTabAdapter(getSupportFragmentManager(), this));
    }
}
