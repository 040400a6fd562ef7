/*
 * Builds a tabbed screen of four pages held in a ViewPager and labelled by a SlidingTabLayout.
 * initData creates each page fragment with its own argument bundle and then the NavigationAdapter.
 * initWidget attaches that adapter to the pager and the pager to the tab strip. Two different
 * MultiParentFragment classes are used, one from each fragment package.
 */
package com.rennevan.read.classic.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.TabBaseActivity;
import com.rennevan.read.classic.ui.fragment.MultiParentFragment;
import com.rennevan.read.classic.ui.fragment.YouganListFragment;
import com.rennevan.read.classic.ui.fragment.neijing.ExpandableListFragment;
import com.rennevan.read.classic.ui.fragment.neijing.SimpleListFragment;
import com.rennevan.read.classic.ui.fragment.shanghanlun.ZiliaoFragment;
import com.rennevan.read.classic.ui.widget.SlidingTabLayout;
import com.rennevan.read.classic.ui.widget.ViewPager;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

/**
 * 内经界面
 */
public class InternalCanonActivity extends TabBaseActivity {
	private static final String mPageName = InternalCanonActivity.class.getName();
	
	@BindView(id = R.id.viewPager)
	private ViewPager viewPager;
	
	@BindView(id = R.id.tabLayout)
	private SlidingTabLayout tabLayout;

	@Override
	public void initData() {
		// The fragment array is sized from this string array, but slots 0 to 3 are filled
		// directly, so the array must hold at least four titles.
		mTitle = getResources().getStringArray(R.array.neijing);
		fragments = new Fragment[mTitle.length];
		// The first two pages both pass SimpleListFragment and ExpandableListFragment as child
		// classes and differ only in pId (1 or 2) and title.
		fragments[0] = new MultiParentFragment();
		Bundle b0 = new Bundle();
		b0.putSerializable("class1", SimpleListFragment.class);
		b0.putSerializable("class2", ExpandableListFragment.class);
		b0.putString("pId", "1");
		b0.putString("title", mTitle[0]);
		fragments[0].setArguments(b0);
		
		fragments[1] = new MultiParentFragment();
		Bundle b1 = new Bundle();
		b1.putSerializable("class1", SimpleListFragment.class);
		b1.putSerializable("class2", ExpandableListFragment.class);
		b1.putString("pId", "2");
		b1.putString("title", mTitle[1]);
		fragments[1].setArguments(b1);
		
		// The third page is a single list, so it takes only pId and title.
		fragments[2] = new SimpleListFragment();
		Bundle b2 = new Bundle();
		b2.putString("pId", "3");
		b2.putString("title", mTitle[2]);
		fragments[2].setArguments(b2);
		
		// The fourth page uses the shanghanlun package's MultiParentFragment with its own child
		// classes, and its title comes from a string resource rather than mTitle[3].
		fragments[3] = new com.rennevan.read.classic.ui.fragment.shanghanlun.MultiParentFragment();
		Bundle b3 = new Bundle();
		b3.putSerializable("class1", YouganListFragment.class);
		b3.putSerializable("class2", ZiliaoFragment.class);
		b3.putString("pId", "1");
		b3.putString("title", getResources().getString(R.string.jinkuiyaolue));
		fragments[3].setArguments(b3);
		
		// Created only after all four slots are filled; initWidget hands it to the pager.
		pagerAdapter = new NavigationAdapter(getSupportFragmentManager());
	}

	@Override
	public void initWidget() {
		leftButton.setVisibility(View.VISIBLE);
		setTitle(getResources().getString(R.string.neijing));
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setTabMode(1);
		tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.tab_text);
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
		// Linked last, after the pager has its adapter and the strip has its tab view and colours
		// configured.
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
