/*
 * Base for tabbed pages: subclasses fill the parallel fragments and mTitle arrays, and
 * NavigationAdapter serves them by position. The page layout is activity_subordinate_page.
 */
package com.rennevan.read.classic.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rennevan.read.classic.R;

/**
 * ActionBar+TabBar+ViewPager 基类
 *
 */
public abstract class TabBaseActivity extends ToolBarBaseActivity {
    protected Fragment[] fragments;
    protected String[] mTitle;
    protected NavigationAdapter pagerAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_subordinate_page);
    }

    public class NavigationAdapter extends FragmentStatePagerAdapter {

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count comes from mTitle alone, so fragments needs at least as many entries,
            // or getItem goes out of bounds.
            return mTitle.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Only the text before the first comma is shown: "Herbs,12" gives "Herbs", and a title
            // without a comma is returned whole.
            String[] result = mTitle[position].split(",");
            return result[0];
        }
    }
}
