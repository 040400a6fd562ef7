/*
 * Shows one HTML page from the assets folder, html/zhenjiu/zhenjiu_<id>.html, and lets the user
 * move through the item list passed in the intent. In normal mode the list fills a drawer menu,
 * and previous and next buttons step through it. In search mode the bottom bar is hidden and the
 * drawer is locked closed. position1 holds the index of the item currently shown; menu taps,
 * flipOver and share all read or update it, so page changes must keep it in step with what the
 * WebView displays.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ZhenjiuSimpleAdatper;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.ZhenjiuVO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class ZhenjiuDetailActivity extends ToolBarBaseActivity {
    private static final String mPageName = ZhenjiuDetailActivity.class.getName();
    @BindView(id = R.id.webView)
    protected WebView webView;
    private String title;
    @BindView(id = R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @BindView(id = R.id.left_menu)
    protected RecyclerView leftMenu;
    /**
     * -1 when the intent carries no id, in which case no page is loaded at first.
     */
    private int zId;
    @BindView(click = true, id = R.id.last)
    protected TextView last;
    @BindView(click = true, id = R.id.next)
    protected TextView next;
    @BindView(click = true, id = R.id.share)
    protected TextView share;
    @BindView(click = true, id = R.id.catalogue)
    protected TextView catalogue;
    @BindView(id = R.id.bottomLayout)
    protected View bottomLayout;
    /**
     * Catalogue passed by the caller; the menu, paging and share treat its elements as ZhenjiuVO.
     */
    private List<?> list;
    /**
     * Selects the mode: Constants.INTENT_TYPE_NORMAL builds the menu, INTENT_TYPE_SEARCH hides
     * paging and locks the drawer.
     */
    private int type;
    private int flag;
    // 用于翻页
    private int position1;
    private int position2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        zId = intent.getIntExtra("zId", -1);
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type", -1);
        list = (List<?>) intent.getSerializableExtra("catalogue");
        flag = intent.getIntExtra("flag", -1);
        position1 = intent.getIntExtra("position1", -1);
        position2 = intent.getIntExtra("position2", -1);
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        setTitle(title);
        WebSettings settings = webView.getSettings();
        // Lays the page out at its own wide viewport and zooms out so the whole width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (-1 != zId) {
            // The int id is turned into text for the %s slot, e.g. zId 12 reads
            // html/zhenjiu/zhenjiu_12.html.
            String content = FileUtil.readFromAssets(this, String.format("html/zhenjiu/zhenjiu_%s.html", zId + ""));
            // The pages link global.css by a relative path, which cannot resolve with a null base
            // URL, so the link is rewritten to the absolute asset path before loading.
            content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        // Any other type leaves the bottom bar and drawer as the layout declares them and sets no
        // menu adapter.
        if (type == Constants.INTENT_TYPE_NORMAL) {
            initSimpleMenu();
        } else if (type == Constants.INTENT_TYPE_SEARCH) {
            bottomLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.left_button:
            finish();
            break;
        case R.id.last:
            flipOver(false);
            // The drawer is closed after paging so the new page is visible.
            if (drawerLayout.isDrawerOpen(leftMenu)) {
                drawerLayout.closeDrawer(leftMenu);
            }
            break;
        case R.id.catalogue:
            drawerToggle();
            break;
        case R.id.share:

            // The shared item is the one at position1, and the title part after " - " is used,
            // e.g. "Acupoints - Lung" gives "Lung", so the title must contain that separator.
            ShareHelper.showShare(aty, null, true, "zj_"+((ZhenjiuVO)list.get(position1)).zId, title.split(" - ")[1], ((ZhenjiuVO)list.get(position1)).name);
            break;
        case R.id.next:
            flipOver(true);
            if (drawerLayout.isDrawerOpen(leftMenu)) {
                drawerLayout.closeDrawer(leftMenu);
            }
            break;
        }
    }

    private void initSimpleMenu() {
        final ZhenjiuSimpleAdatper adapter = new ZhenjiuSimpleAdatper((List<ZhenjiuVO>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decor = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(decor);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                String content = FileUtil.readFromAssets(ZhenjiuDetailActivity.this,
                        String.format("html/zhenjiu/zhenjiu_%s.html", ((ZhenjiuVO) list.get(position)).zId + ""));
                content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                position1 = position;
                drawerToggle();
            }
        });
    }

    /**
     * Moves one step from position1 and stops at both ends without changing it: at index 0
     * "previous" gives -1 and shows the first-page toast, and at index size-1 "next" gives size
     * and shows the last-page toast. Otherwise the new page is loaded the same way as in
     * initWidget, and position1 is updated.
     */
    private void flipOver(boolean isNext) {
        int nextPosition;
        if (isNext) {
            nextPosition = position1 + 1;
        } else {
            nextPosition = position1 - 1;
        }
        if (nextPosition == -1) {
            ToastUtil.showShortToast(ZhenjiuDetailActivity.this, "已经是第一页");
        } else if (nextPosition == list.size()) {
            ToastUtil.showShortToast(ZhenjiuDetailActivity.this, "已经是最后一页");
        } else {
            String content = FileUtil.readFromAssets(ZhenjiuDetailActivity.this,
                    String.format("html/zhenjiu/zhenjiu_%s.html", ((ZhenjiuVO) list.get(nextPosition)).zId + ""));
            content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            position1 = nextPosition;
        }
    }

    private void drawerToggle() {
        // Opens the drawer when it is closed and closes it when it is open.
        if (drawerLayout.isDrawerOpen(leftMenu)) {
            drawerLayout.closeDrawer(leftMenu);
        } else {
            drawerLayout.openDrawer(leftMenu);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking under the class name, ended in onPause with the same key.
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
