/*
 * Builds the tabbed formulas screen: each tab is a list fragment configured through a Bundle.
 * initData creates the fragments and the pager adapter, and initWidget attaches that adapter to
 * the ViewPager and binds the sliding tab strip to it. The left toolbar button closes the screen
 * and the right one opens FangyaoSearchActivity. onResume and onPause report the page to the
 * analytics agent.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.TabBaseActivity;
import com.rennevan.read.classic.ui.fragment.YouganListFragment;
import com.rennevan.read.classic.ui.fragment.fangyao.ExpandableListFragment;
import com.rennevan.read.classic.ui.fragment.fangyao.SimpleListFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.MultiParentFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.ZiliaoFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class FangyaoActivity extends TabBaseActivity {
	private static final String mPageName = FangyaoActivity.class.getName();

    @BindView(id = R.id.tabLayout)
    private SlidingTabLayout tabLayout;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;

	@Override
	public void initData() {
		mTitle = getResources().getStringArray(R.array.fangyao);
		// The array is sized from the title resource but only indices 0 to 4 are filled, so the
		// resource needs at least five titles; any beyond five leave null slots.
		fragments = new Fragment[mTitle.length];
		
		//中药
		fragments[0] = new ExpandableListFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putString("pId", "1");
		bundle0.putString("title", "方药"+" - "+"中药");
		fragments[0].setArguments(bundle0);	
		//药对
		fragments[1] = new ExpandableListFragment(); 
		Bundle bundle1 = new Bundle();
		bundle1.putString("pId", "2");
		bundle1.putString("title", "方药"+" - "+"药对");
		fragments[1].setArguments(bundle1);
		//方剂
		fragments[2] = new ExpandableListFragment(); 
		Bundle bundle2 = new Bundle();
		bundle2.putString("pId", "3");
		bundle2.putString("title", "方药"+" - "+"方剂");
		fragments[2].setArguments(bundle2);
		//神农
		fragments[3] = new SimpleListFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("pId", "6");
		bundle3.putString("title", "方药"+" - "+"神农");
		fragments[3].setArguments(bundle3);
		//有感
		fragments[4] = new MultiParentFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putSerializable("class1", YouganListFragment.class);
		bundle4.putSerializable("class2", ZiliaoFragment.class);
		bundle4.putString("title", getResources().getString(R.string.jinkuiyaolue));
		bundle4.putString("pId", "5");
		bundle4.putString("title", "方药"+" - "+"有感");
		fragments[4].setArguments(bundle4);
		
		// This is the adapter initWidget later hands to the ViewPager.
		pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
	}

	@Override
	public void initWidget() {
		leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
		setTitle(getResources().getString(R.string.fangyao));
		
		// The pager gets its adapter before the tab strip is bound to it below.
		viewPager.setAdapter(pagerAdapter);
		
        tabLayout.setTabMode(1);//设置tab的显示模式
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				// Every tab uses the same indicator and divider colors, whatever its position.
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
		// The right button opens the formulas search screen.
		case R.id.right_button:
			startActivity(new Intent(this, FangyaoSearchActivity.class));
			break;
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // The fully qualified class name is the page name reported to analytics; onPause ends the
        // same page.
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
