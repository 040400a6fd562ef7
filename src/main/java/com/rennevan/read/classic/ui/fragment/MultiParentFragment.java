/*
 * Hosts two child tabs inside this fragment. The argument bundle supplies the fragment class for
 * each tab plus a pId and a title, and initData copies them into fields. initWidget then connects
 * the tab host to the child fragment manager before setTabs builds both tabs through addTab. Both
 * child fragments receive the same pId, and each gets the parent title with its own suffix.
 */
package com.rennevan.read.classic.ui.fragment;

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

/**
 * 二级页面<br>
 * 显示原文、必背两个子tab
 */
public class MultiParentFragment extends SupportFragment {
    /**
     * Bound from the inflated tab_sub_fragment layout, and it must be set before initWidget calls
     * setup on it.
     */
    @BindView(id = android.R.id.tabhost)
    private FragmentTabHost mTabHost;
    
    private Class<?> c1;
    
    private Class<?> c2;
    
    private String pId;
    
    private String title;
    
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_sub_fragment, container, false);
    }
    
    @Override
    protected void initData() {
        // Expects class1 and class2 as Serializable Class values, plus pId and title strings.
        Bundle extras = getArguments();
        c1 = (Class<?>) extras.getSerializable("class1");
        c2 = (Class<?>) extras.getSerializable("class2");
        pId = extras.getString("pId");
        title = extras.getString("title");
    }
    
    @Override
    protected void initWidget(View parentView) {
        // The child fragment manager keeps the tab fragments nested in this fragment, and they are
        // placed in the standard tabcontent container.
        mTabHost.setup(getActivity(), getChildFragmentManager(),
                android.R.id.tabcontent);
        
        setTabs();
    }
    
    /**
     * 设置子tab
     */
    private void setTabs() {
        mTabHost.getTabWidget().setDividerDrawable(R.color.tab_indicator_color);
        
        Bundle arg1 = new Bundle();
        arg1.putString("pId", pId);
        // For a parent title of "A", the first tab's fragment receives "A - 原文" and the second
        // receives "A - 必背".
        arg1.putString("title", title + " - 原文");
        addTab(R.string.yuanwen, c1, arg1);
        
        Bundle arg2 = new Bundle();
        arg2.putString("pId", pId);
        arg2.putString("title", title + " - 必背");
        addTab(R.string.bibei, c2, arg2);
    }
    
    /**
     * 添加tab标签
     * 
     * @param textId
     *            标签文字的Id
     * @param c
     *            标签点击所要显示的界面
     * @param arg
     *            传给该界面的参数
     */
    private void addTab(int textId, Class<?> c, Bundle arg) {
        // The localized label text also serves as the tab spec's tag.
        TabHost.TabSpec spec = mTabHost.newTabSpec(getResources().getString(textId));
        // Inflated against the tab widget for layout params but not attached to it, because
        // setIndicator hands this view to the tab.
        View tabItemView = LayoutInflater.from(getActivity()).inflate(
                R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        TextView text = (TextView) tabItemView.findViewById(R.id.tab_text);
        text.setText(getResources().getString(textId));
        spec.setIndicator(tabItemView);
        mTabHost.addTab(spec, c, arg);
    }
}
