package com.rennevan.read.classic.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs show support fragments. The layout needs a TabWidget android:id/tabs and a
 * FrameLayout android:id/tabcontent. The fragment of the chosen tab is added (or attached again)
 * to the container given to setup; the fragments of the other tabs are detached. Nothing is shown
 * before the host is attached to a window; then the current tab (the first one) is shown.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private boolean attached;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call before addTab.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    /**
     * @param clss fragment class shown when this tab is chosen, made with args as its arguments
     */
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost wants content for each tab; the fragment is the real content
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        addTab(tabSpec);
    }

    /** The tab strip of this host's own layout, found before the host is attached to a window. */
    @Override
    public TabWidget getTabWidget() {
        return (TabWidget) findViewById(android.R.id.tabs);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            showTab(tabId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        showTab(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Adds or attaches the fragment of tabId and detaches the others. Runs the transaction at once,
     * so the fragments found by tag are always up to date.
     */
    private void showTab(String tabId) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (TabInfo tab : tabs) {
            Fragment fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.tag.equals(tabId)) {
                if (fragment == null) {
                    fragment = Fragment.instantiate(context, tab.clss.getName(), tab.args);
                    ft.add(containerId, fragment, tab.tag);
                } else if (fragment.isDetached()) {
                    ft.attach(fragment);
                }
            } else if (fragment != null && !fragment.isDetached()) {
                ft.detach(fragment);
            }
        }
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
