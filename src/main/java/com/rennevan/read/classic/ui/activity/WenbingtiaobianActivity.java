/*
 * Shows three tabs whose titles come from the R.array.wenbingtiaobian string array, each one a
 * fragment set up through its arguments. The first two are SimpleListFragment with pId "1" and
 * "2". The third is a MultiParentFragment given two fragment classes and pId "3". initData fills
 * the inherited fragments, mTitle and pagerAdapter before initWidget attaches them to the
 * ViewPager and the SlidingTabLayout.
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
import com.rennevan.read.classic.ui.fragment.wenbingtiaobian.SimpleListFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

/**
 * 温病条辨界面
 */
public class WenbingtiaobianActivity extends TabBaseActivity {

    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.tabLayout)
    private SlidingTabLayout tabLayout;

    private static final String mPageName = WenbingtiaobianActivity.class.getName();

    @Override
    public void initData() {
        mTitle = getResources().getStringArray(R.array.wenbingtiaobian);
        // The array is sized by the titles, but only indices 0 to 2 are filled, so the string
        // array needs at least three entries or index 2 throws.
        fragments = new Fragment[mTitle.length];

        fragments[0] = new SimpleListFragment();
        Bundle bundle0 = new Bundle();
        // Each tab gets its pId and its title as arguments; the title is the matching entry of the
        // string array.
        bundle0.putString("pId", "1");
        bundle0.putString("title", mTitle[0]);
        fragments[0].setArguments(bundle0);

        fragments[1] = new SimpleListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("pId", "2");
        bundle1.putString("title", mTitle[1]);
        fragments[1].setArguments(bundle1);

        // The third tab receives two fragment classes as Serializable Class objects. Its title
        // comes from R.string.jinkuiyaolue, not from the array.
        fragments[2] = new MultiParentFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("class1", YouganListFragment.class);
        bundle2.putSerializable("class2", ZiliaoFragment.class);
        bundle2.putString("title", getResources().getString(R.string.jinkuiyaolue));
        bundle2.putString("pId", "3");
        fragments[2].setArguments(bundle2);

        // Created only after fragments and mTitle are filled, because initWidget hands this
        // adapter to the pager.
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.wenbingtiaobian));
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(1);
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
        // Every tab position gets the same indicator and divider colour.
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

        // Linked after the adapter is set on the pager, so the tabs are built from its pages.
        tabLayout.setViewPager(viewPager);
        tabLayout.setBottomBorderColor(getResources().getColor(R.color.white));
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
        // Starts analytics timing for this page; onPause ends it.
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
