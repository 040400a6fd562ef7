/*
 * Shows one section of the Shanghanlun original text in a WebView, reading that section's HTML
 * from the bundled assets. initData copies the section id, display type, title, catalogue list and
 * starting index from the launching Intent. initWidget then loads the first page and, in normal
 * mode, fills a side drawer with the catalogue. The drawer, the next and last buttons and the
 * share button all read the shared catalogue list and the position1 index. Every page load updates
 * position1, so later flips and shares start from the page on screen.
 */
package com.rennevan.read.classic.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunYuanwenAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 伤寒论
 */
public class ShanghanlunYuanwenDetailActivity extends ToolBarBaseActivity {
    /**
     * Page name sent to Umeng analytics when this screen starts and ends.
     */
    private static final String mPageName = ShanghanlunYuanwenDetailActivity.class.getName();

    @BindView(id = R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @BindView(id = R.id.webView)
    protected WebView webView;
    @BindView(id = R.id.left_menu)
    protected RecyclerView leftMenu;
    @BindView(id = R.id.bottomLayout)
    protected View bottomLayout;
    @BindView(id = R.id.share, click = true)
    protected TextView share;
    @BindView(id = R.id.next, click = true)
    protected TextView next;
    @BindView(id = R.id.last, click = true)
    protected TextView last;
    @BindView(id = R.id.catalogue, click = true)
    protected TextView catalogue;
    private int type;
    private int sId;
    private int flag;
    private String title;
    /**
     * Index into list of the page now on screen; menu taps and flipOver move it, and share reads
     * it.
     */
    private int position1;// 位置
    private int position2;// 位置
    /**
     * Catalogue entries sent by the caller; each is cast to Shanghanlun where it is read, so the
     * caller must send a list of that type.
     */
    private List<?> list;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The value is -1 when the extra is missing, and initWidget then skips the initial page
        // load.
        sId = intent.getIntExtra("sId", -1);
        // Chooses in initWidget between building the catalogue menu and the search layout.
        type = intent.getIntExtra("type", -1);
        title = intent.getStringExtra("title");
        list = (List<?>) intent.getSerializableExtra("catalogue");
        flag = intent.getIntExtra("flag", -1);
        position1 = intent.getIntExtra("position1", -1);
        position2 = intent.getIntExtra("position2", -1);
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        setTitle(title);
        WebSettings webSettings = webView.getSettings();
        // With a wide viewport, the page is laid out at its declared width and zoomed out to fit
        // the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);// 设置js交互可用
        if (-1 != sId) {
            // For sId 12 this reads html/shanghanlun/shanghan_12.html from the assets.
            String response = FileUtil.readFromAssets(this, String.format("html/shanghanlun/shanghan_%s.html", "" + sId));
            // The page is loaded with a null base URL, so a relative stylesheet link would not
            // resolve; pointing it at the asset folder keeps the shared stylesheet applied. Every
            // later load repeats this rewrite.
            response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
        }

        if (type == Constants.INTENT_TYPE_NORMAL) {
            initSimpleMenu();
        } else if (type == Constants.INTENT_TYPE_SEARCH) {
            // A search result opens a single passage, so the paging bar is hidden and the drawer
            // is locked shut; no menu adapter is set in this mode.
            bottomLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("DefaultLocale")
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.share:
                // The subtitle is the part of the title after the first " - ". The shared item is
                // the catalogue entry at position1, whose sId is prefixed with shl_ to form the
                // share key.
                String subTitle = title.split(" - ")[1];
                Shanghanlun data = (Shanghanlun) list.get(position1);
                ShareHelper.showShare(aty, null, true, "shl_" + data.sId, subTitle, data.name);
                break;
            case R.id.next:
                flipOver(true);
                // Closing the drawer after a flip keeps the new page in view when paging is done
                // with the drawer open.
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.last:
                flipOver(false);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.catalogue:
                drawerToggle();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the drawer with the catalogue, drawing a one-dp divider between rows. Tapping a row
     * loads that entry's page, stores its index in position1 so paging continues from there, and
     * closes the drawer.
     */
    private void initSimpleMenu() {
        ShanghanlunYuanwenAdapter adapter = new ShanghanlunYuanwenAdapter((List<Shanghanlun>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(decoration);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String response = FileUtil.readFromAssets(ShanghanlunYuanwenDetailActivity.this,
                        String.format("html/shanghanlun/shanghan_%s.html", "" + ((Shanghanlun) list.get(position)).sId));
                response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                position1 = position;
                webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                drawerToggle();
            }
        });
    }

    private void flipOver(boolean isNext) {
        // Steps one entry forward or back from position1. Since each call moves by exactly one,
        // comparing with -1 and list.size() catches both ends. Example: with 10 entries and
        // position1 at 9, next gives 10, which shows the last-page toast and leaves position1
        // unchanged.
        int positionData = isNext ? position1 + 1 : position1 - 1;
        if (positionData == -1) {
            ToastUtil.showShortToast(this, "已经是第一页");
        } else if (positionData == list.size()) {
            ToastUtil.showShortToast(this, "已经是最后一页");
        } else {
            String response = FileUtil.readFromAssets(ShanghanlunYuanwenDetailActivity.this,
                    String.format("html/shanghanlun/shanghan_%s.html", "" + ((Shanghanlun) list.get(positionData)).sId));
            response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
            // Set only after a successful load, so a boundary toast keeps the current page and
            // index.
            position1 = positionData;
        }
    }

    /**
     * Opens the catalogue drawer if it is closed and closes it if it is open; used by the
     * catalogue button and by menu taps.
     */
    private void drawerToggle() {
        if (drawerLayout.isDrawerOpen(leftMenu)) {
            drawerLayout.closeDrawer(leftMenu);
        } else {
            drawerLayout.openDrawer(leftMenu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the tracked time covers
        // only the span while this screen is in front.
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
