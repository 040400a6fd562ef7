/*
 * Shows a five-tab screen of reading lists. initData builds one fragment per tab and wraps them in
 * the pager adapter; initWidget then gives that adapter to the ViewPager and binds the sliding tab
 * strip to it, so initData has to run first. The first four tabs use the same list fragment and
 * differ only in their pId and title arguments. The fifth tab gets two fragment classes, a title
 * of its own and pId "7". The back button finishes the activity, and each onResume/onPause pair
 * brackets the screen with analytics page and session calls.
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
import com.rennevan.read.classic.ui.fragment.sixiaojingdian.SimpleListFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class SixiaojingdianActivity extends TabBaseActivity {
    @BindView(id = R.id.tabLayout)
    private SlidingTabLayout tabLayout;

    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Analytics page key; the same string must go to onPageStart and onPageEnd so the two calls
     * pair up.
     */
    private static final String mPageName = SixiaojingdianActivity.class.getName();

    @Override
    public void initData() {
        // The titles array sets the fragments array length, and indexes 0 to 4 are filled below,
        // so the resource must hold at least five entries or this throws
        // ArrayIndexOutOfBoundsException.
        mTitle = getResources().getStringArray(R.array.sixiaojingidan);

        fragments = new Fragment[mTitle.length];
        // Tabs 0 to 3 are all SimpleListFragment; the only things that tell them apart are pId "1"
        // to "4" and the matching mTitle entry.
        fragments[0] = new SimpleListFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("pId", "1");
        bundle0.putString("title", mTitle[0]);
        fragments[0].setArguments(bundle0);

        fragments[1] = new SimpleListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("pId", "2");
        bundle1.putString("title", mTitle[1]);
        fragments[1].setArguments(bundle1);

        fragments[2] = new SimpleListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("pId", "3");
        bundle2.putString("title", mTitle[2]);
        fragments[2].setArguments(bundle2);

        fragments[3] = new SimpleListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("pId", "4");
        bundle3.putString("title", mTitle[3]);
        fragments[3].setArguments(bundle3);

        // Fragment classes are passed as Serializable extras (java.lang.Class implements
        // Serializable). The title comes from a separate string resource, not mTitle[4], and pId
        // jumps to "7".
        fragments[4] = new MultiParentFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("class1", YouganListFragment.class);
        bundle4.putSerializable("class2", ZiliaoFragment.class);
        bundle4.putString("title", getResources().getString(R.string.jinkuiyaolue));
        bundle4.putString("pId", "7");
        fragments[4].setArguments(bundle4);

        // 初始化适配器
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
    }

    @Override
    public void initWidget() {
        // Makes the back button visible; widgetClick finishes the activity when left_button is
        // tapped.
        leftButton.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.sixiaojingdian));
        // pagerAdapter is the one built in initData; if initData has not run it is still unset
        // here.
        viewPager.setAdapter(pagerAdapter);
        // 设置缓存页面数
        viewPager.setOffscreenPageLimit(0);
        // 设置Sliding类的相关属性
        tabLayout.setTabMode(1);
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
        // Every tab position gets the same indicator and divider colours, because position is
        // ignored.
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
        tabLayout.setViewPager(viewPager);
        tabLayout.setBottomBorderColor(getResources().getColor(R.color.white));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd/onPause in onPause, so time is recorded only while this screen is
        // in the foreground.
        MobclickAgent.onPageStart(mPageName); // Fragment+Activity 手动统计页面
        MobclickAgent.onResume(aty); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
