/*
 * Hosts two tabs in a FragmentTabHost, whose fragment classes, pId and title come from this
 * fragment's arguments. initData reads class1, class2, pId and title. initWidget sets up the tab
 * host on the child fragment manager, then setTabs builds one argument Bundle per tab. addTab
 * attaches each tab with an inflated indicator view that carries the tab's label.
 */
package com.rennevan.read.classic.ui.fragment.shanghanlun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.ui.widget.FragmentTabHost;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MultiParentFragment extends SupportFragment {

	@BindView(id = android.R.id.tabhost)
	private FragmentTabHost mTabHost;
	
	private String pId;
	private String pId2;
	private String title;
	private Class<?> c1;
	private Class<?> c2;
	
	@Override
	protected View inflaterView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.tab_sub_fragment, viewGroup, false);
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		
		// Read as Serializable and cast to Class; a missing key leaves the field null, while a
		// value of another type throws ClassCastException here.
		this.c1 = (Class<?>) bundle.getSerializable("class1");
		this.c2 = (Class<?>) bundle.getSerializable("class2");
		this.pId = bundle.getString("pId");
		this.title = bundle.getString("title");
	}

	@Override
	protected void initWidget(View parentView) {
		// setup has to come before setTabs, because addTab needs the activity, the child fragment
		// manager and the tabcontent container given here.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		setTabs();
	}

	private void setTabs() {
		mTabHost.getTabWidget().setDividerDrawable(R.color.tab_indicator_color);
		
		Bundle bundle1 = new Bundle();
		bundle1.putString("pId", pId);
		// The first tab's title is a fixed literal, and the second tab's is the title argument
		// followed by a fixed literal; both tabs receive the same pId.
		bundle1.putString("title", "精品");

		addTab(R.string.jingping, c1, bundle1);

		Bundle bundle2 = new Bundle();
		bundle2.putString("pId", pId);
		bundle2.putString("title", title + "资料");
		addTab(R.string.ziliao, c2, bundle2);
	}

	private void addTab(int textId, Class<?> fragmentClass, Bundle bundle) {
		// The same string resource serves as both the tab tag and the indicator text, so two tabs
		// added with the same textId would share a tag.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getResources().getString(textId));
		View indicator = LayoutInflater.from(getActivity()).inflate(
				R.layout.tab_indicator, mTabHost.getTabWidget(), false);

		TextView text = (TextView) indicator.findViewById(R.id.tab_text);
		text.setText(getResources().getString(textId));

		tabSpec.setIndicator(indicator);
		mTabHost.addTab(tabSpec, fragmentClass, bundle);
	}
}
