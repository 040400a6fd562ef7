/*
 * Tabbed reading screen: each tab gets its own fragment, and the right toolbar button opens
 * ShanghanlunSearchActivity. initData reads the tab titles from a string array and fills the
 * fragment slots by index, each with a "pId" and "title" argument; it also creates the pager
 * adapter. initWidget attaches that adapter to the pager and links the tab strip to it, so it
 * relies on initData having run first. Slots 0 to 4 are filled directly, so the title array must
 * hold at least five entries.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.TabBaseActivity;
import com.rennevan.read.classic.ui.fragment.YouganListFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.FangjiFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.MultiParentFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.NextFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.YaoweiFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.YuanwenFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.ZiliaoFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class ShanghanlunActivity extends TabBaseActivity {
    private static final String mPageName = ShanghanlunActivity.class.getName();

    @BindView(id = R.id.tabLayout)
    private SlidingTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;

    @Override
    public void initData() {
        //titles
        mTitle = getResources().getStringArray(R.array.shanghanlun);
        //fragments
        fragments = new Fragment[mTitle.length];
        // Each fragment gets a "pId" and a tab title; the pIds here are "1", "4", "2" and "3", and
        // the fifth tab also uses "2".
        fragments[0] = new YuanwenFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("pId", "1");
        bundle1.putString("title", mTitle[0]);
        fragments[0].setArguments(bundle1);
        fragments[1] = new NextFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("pId", "4");
        bundle2.putString("title", mTitle[1]);
        fragments[1].setArguments(bundle2);
        fragments[2] = new FangjiFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("pId", "2");
        bundle3.putString("title", mTitle[2]);
        fragments[2].setArguments(bundle3);
        fragments[3] = new YaoweiFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("pId", "3");
        bundle4.putString("title", mTitle[3]);
        fragments[3].setArguments(bundle4);
        // This fragment receives two fragment classes as Serializable extras "class1" and
        // "class2"; its title comes from a separate string resource, not from mTitle[4].
        fragments[4] = new MultiParentFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putSerializable("class1", YouganListFragment.class);
        bundle5.putSerializable("class2", ZiliaoFragment.class);
        bundle5.putString("pId", "2");
        bundle5.putString("title", getResources().getString(R.string.jinkuiyaolue));
        fragments[4].setArguments(bundle5);
        // Created here and attached to the pager in initWidget.
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        setTitle(getResources().getString(R.string.shanghailun));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);

        tabLayout.setTabMode(1);
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
        // Every tab gets the same indicator and divider colors; position is ignored.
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
            case R.id.left_button: {
                finish();
            } break;
            case R.id.right_button: {
                // Opens the search screen; this screen stays on the back stack beneath it.
                startActivity(new Intent(this, ShanghanlunSearchActivity.class));
            } break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }

}
