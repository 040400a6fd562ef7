/*
 * Hosts two fragment tabs, original text and prescriptions, for a section chosen by the caller.
 * initData reads the title, the type and the two fragment classes from the intent's "bundle"
 * extra. initWidget sets up the FragmentTabHost and only then adds the tabs, each with its own
 * argument bundle.
 */
package com.rennevan.read.classic.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.ui.widget.FragmentTabHost;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class JinKuiActivity extends ToolBarBaseActivity {
	private static final String mPageName = JinKuiActivity.class.getName();
	
	@BindView(id = android.R.id.tabhost)
	private FragmentTabHost mTabHost;
	
	/**
	 * Fragment classes for the first and second tab, as supplied by the caller.
	 */
	private Class<?> c1;
	private Class<?> c2;
	private String typeId;
	
	private String ttile;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.tab_sub_fragment);
	}
	
	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A missing title or type falls back to an empty string.
		ttile = bundle.getString("title", "");
		typeId = bundle.getString("type", "");
		c1 = (Class<?>) bundle.getSerializable("class1");
		c2 = (Class<?>) bundle.getSerializable("class2");
	}

	@Override
	public void initWidget() {
		setTitle(ttile);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		// Setup runs before setTabs, so the host has its fragment manager and content container
		// when tabs are added.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		setTabs();
	}
	
	private void setTabs(){
		mTabHost.getTabWidget().setDividerDrawable(R.color.tab_indicator_color);
		Bundle bundle0 = new Bundle();
		// The two tabs differ by pId, 0 for original text and 1 for prescriptions, while both
		// carry the caller's type.
		bundle0.putString("pId", "0");
		bundle0.putString("type", typeId);
		bundle0.putString("title", "金匮要略 - 原文");
		addTab(R.string.yuanwen, c1, bundle0);
		Bundle bundle1 = new Bundle();
		bundle1.putString("pId", "1");
		bundle1.putString("type", typeId);
		bundle1.putString("title", "金匮要略 - 方剂");
		addTab(R.string.jkfangji, c2, bundle1);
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
	
	private void addTab(int stringId, Class<?> c, Bundle bundle){
		// The tab's tag and its visible label are the same resource string.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(stringId));
		// Inflated against the tab widget for its layout parameters but not attached here; addTab
		// places it through the tab spec.
		View tabIndicatorView = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        TextView tabTitle = (TextView) tabIndicatorView.findViewById(R.id.tab_text);
        tabTitle.setText(getResources().getString(stringId));
        tabSpec.setIndicator(tabIndicatorView);
		mTabHost.addTab(tabSpec, c, bundle);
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
