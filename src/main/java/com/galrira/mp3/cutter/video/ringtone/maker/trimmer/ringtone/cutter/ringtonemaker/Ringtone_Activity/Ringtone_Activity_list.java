/*
 * Shows two tabs, an audio list fragment and a video list fragment, in a ViewPager tied to a
 * TabLayout, with a bottom banner when a network is up. The starting tab comes from the static
 * Ringtone_Activity_Trimmer.selectedTab, and the toolbar's up arrow finishes the activity.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

import unnamed.AudioListFragment;
import unnamed.VideoListFragment;

public class Ringtone_Activity_list extends AppCompatActivity {
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    /**
     * A network that is still connecting counts as available, so the banner may be added before a
     * connection completes.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ntwInfo = mgrConn.getActiveNetworkInfo();
        return ntwInfo != null && ntwInfo.isConnectedOrConnecting();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_list_activity);

        if (isNetworkAvailable()) {
            RelativeLayout adContainerBottom = findViewById(R.id.second_layout);
            adContainerBottom.setVisibility(View.VISIBLE);
            adContainerBottom.addView(new Banner(this));
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.tabLayout = findViewById(R.id.tabLayout);

        ViewPager viewPager = findViewById(R.id.viewPager);
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Both fragments are added before setAdapter, so the pager sees a count of 2 from its
        // first layout; index 0 is audio and index 1 is video.
        this.pagerAdapter.addFragment(new AudioListFragment(), "Audio List");
        this.pagerAdapter.addFragment(new VideoListFragment(), "Video List");
        viewPager.setAdapter(this.pagerAdapter);

        // selectedTab 1 maps to the audio page (0) and 2 to the video page (1); 0 also gives page
        // 0, and any other value leaves the pager on its default first page.
        if (Ringtone_Activity_Trimmer.selectedTab == 1 || Ringtone_Activity_Trimmer.selectedTab == 2) {
            viewPager.setCurrentItem(Ringtone_Activity_Trimmer.selectedTab - 1);
        } else if (Ringtone_Activity_Trimmer.selectedTab == 0) {
            viewPager.setCurrentItem(Ringtone_Activity_Trimmer.selectedTab);
        }

        // Called after setCurrentItem, it builds the tabs from getPageTitle and selects the
        // pager's current page.
        this.tabLayout.setupWithViewPager(viewPager);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with nothing inflated, so the options menu has no items.
        return true;
    }

    /**
     * Keeps fragments and titles as parallel lists; addFragment appends to both, so a position
     * indexes matching entries and getCount follows the fragment list.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }


}
