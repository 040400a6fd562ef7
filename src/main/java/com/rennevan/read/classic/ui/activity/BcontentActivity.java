/*
 * Shows the table of contents for one book. It reads title and type (the bookId) from the "bundle"
 * extra and places a SimpleListFragment with pId "0" and that type into R.id.container. It also
 * reports page start and end to MobclickAgent while the page is visible.
 */
package com.rennevan.read.classic.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.ui.fragment.shanghanlun.SimpleListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 资料书籍（金匮要略以外）的目录，调用方以 "bundle" 传入 {title, type = bookId}
 */
public class BcontentActivity extends ToolBarBaseActivity {
    /**
     * The class name serves as the page name in the analytics calls in onResume and onPause.
     */
    private static final String mPageName = BcontentActivity.class.getName();

    private String title;
    private String typeId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bcontent);
    }

    @Override
    public void initData() {
        // The caller must put a "bundle" extra. If it is missing, bundle is null and the getString
        // calls below throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Missing keys default to "", so setTitle and the fragment get an empty string instead of
        // null.
        title = bundle.getString("title", "");
        typeId = bundle.getString("type", "");
    }

    @Override
    public void initWidget() {
        setTitle(title);
        leftButton.setVisibility(View.VISIBLE);
        // 与 JinKuiActivity 的原文页相同：pId "0"，type 为书的 id
        SimpleListFragment fragment = new SimpleListFragment();
        Bundle args = new Bundle();
        args.putString("pId", "0");
        args.putString("type", typeId);
        args.putString("title", title);
        fragment.setArguments(args);
        // The fragment is added into R.id.container rather than replacing one. It reads pId, type
        // and title from these arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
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
        // onPageStart here pairs with onPageEnd in onPause, so the analytics count only the time
        // the page is in front.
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
