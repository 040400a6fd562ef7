/*
 * Hosts four tabbed pages in a ViewPager under a sliding tab strip whose labels come from the
 * zhenjiu string array. initData builds the fragments with their arguments and the pager adapter,
 * and initWidget attaches that adapter to the pager and the strip, so initData must run first. The
 * left toolbar button closes the screen and the right one opens ZhenjiuSearchActivity.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.TabBaseActivity;
import com.rennevan.read.classic.ui.fragment.YouganListFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.MultiParentFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.ZiliaoFragment;
import com.rennevan.read.classic.ui.fragment.zhenjiu.JingxueFragment;
import com.rennevan.read.classic.ui.fragment.zhenjiu.SimpleListFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class ZhenjiuActivity extends TabBaseActivity {
    @BindView(id = R.id.tabLayout)
    private SlidingTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    private static final String mPageName=ZhenjiuActivity.class.getName();

    @Override
    public void initData() {
        // Tab titles come from resources; indices 0 to 3 are filled below, so the array needs at
        // least four entries.
        mTitle = getResources().getStringArray(R.array.zhenjiu);
        fragments = new Fragment[mTitle.length];
        fragments[0] = new JingxueFragment();
        Bundle b1 = new Bundle();
        // Each page receives a pId naming its content group: 1, 2 and 3 for the first three tabs
        // and 6 for the last.
        b1.putString("pId", "1");
        b1.putString("title", mTitle[0]);
        fragments[0].setArguments(b1);

        fragments[1] = new SimpleListFragment();
        Bundle b2 = new Bundle();
        b2.putString("pId", "2");
        b2.putString("title", mTitle[1]);
        fragments[1].setArguments(b2);

        fragments[2] = new SimpleListFragment();
        Bundle b3 = new Bundle();
        b3.putString("pId", "3");
        b3.putString("title", mTitle[2]);
        fragments[2].setArguments(b3);

        // The last page is a container given two fragment classes as Serializable arguments; its
        // title comes from the jinkuiyaolue string rather than from mTitle[3].
        fragments[3] = new MultiParentFragment();
        Bundle b4 = new Bundle();
        b4.putSerializable("class1", YouganListFragment.class);
        b4.putSerializable("class2", ZiliaoFragment.class);
        b4.putString("title", getResources().getString(R.string.jinkuiyaolue));
        b4.putString("pId", "6");
        fragments[3].setArguments(b4);
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.zhenjiu));

        // The adapter must be set on the pager before setViewPager below, since the strip builds
        // its tabs from the pager.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setTabMode(1);
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
        // Every tab gets the same indicator and divider color whatever its position.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tab_indicator_color);
            }

            public int getDividerColor(int position) {
                return getResources().getColor(R.color.common_divider);
            }
        });
        tabLayout.setViewPager(viewPager);
        tabLayout.setBottomBorderColor(getResources().getColor(R.color.white));
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
        case R.id.left_button:
            finish();
            break;
        case R.id.right_button:
            startActivity(new Intent(this, ZhenjiuSearchActivity.class));
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here is paired with the page end in onPause under the same key.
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
