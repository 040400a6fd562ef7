/*
 * Sets up a tabbed screen for the Sishengxinyuan collection, showing four fragments in a ViewPager
 * under a sliding tab strip. initData creates the fragments with their arguments and builds the
 * pager adapter. initWidget then attaches that adapter to the pager and binds the pager to the tab
 * strip, so initData must run first.
 */
package com.rennevan.read.classic.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.TabBaseActivity;
import com.rennevan.read.classic.ui.fragment.YouganListFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.MultiParentFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.ZiliaoFragment;
import com.rennevan.read.classic.ui.fragment.sishengxinyuan.SimpleListFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

/**
 * 四省心源
 */
public class SishengxinyuanActivity extends TabBaseActivity {
    private static final String mPageName = SishengxinyuanActivity.class.getName();
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.tabLayout)
    private SlidingTabLayout tabLayout;

    @Override
    public void initData() {
        // Tab titles come from a string array, and fragments is sized from it. Only indexes 0 to 3
        // are filled, so the array needs at least four entries.
        mTitle = getResources().getStringArray(R.array.sishengxinyuan);
        fragments = new Fragment[mTitle.length];
        // The first three tabs are plain lists that differ only in the pId and title passed as
        // arguments.
        fragments[0] = new SimpleListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("pId", "1");
        bundle1.putString("title", mTitle[0]);
        fragments[0].setArguments(bundle1);
        fragments[1] = new SimpleListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("pId", "2");
        bundle2.putString("title", mTitle[1]);
        fragments[1].setArguments(bundle2);
        fragments[2] = new SimpleListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("pId", "3");
        bundle3.putString("title", mTitle[2]);
        fragments[2].setArguments(bundle3);
        // The fourth tab is given two fragment classes as Class objects under class1 and class2,
        // with pId 4. Its title comes from a separate string rather than the tab array.
        fragments[3] = new MultiParentFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("class1", YouganListFragment.class);
        bundle4.putSerializable("class2", ZiliaoFragment.class);
        bundle4.putString("title", getResources().getString(R.string.jinkuiyaolue));
        bundle4.putString("pId", "4");
        fragments[3].setArguments(bundle4);

        // Built here from the fragment manager so that initWidget can attach it to viewPager.
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        tabLayout.setBottomBorderColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.sishengxinyuan));
        // Relies on the pagerAdapter created in initData.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(1);
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
        // Every tab gets the same indicator and divider colours whatever its position.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tab_indicator_color);
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.common_divider);
            }
        });
        // Bound last, after the custom tab view and colorizer are set, so the strip is built with
        // them.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are tracked in Umeng analytics, paired across onResume and onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
