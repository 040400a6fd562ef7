/*
 * Shows one chapter in a WebView, loaded from the asset html/wenbingtiaobian/wbtb_<wId>.html, with
 * a drawer holding the catalogue, previous and next buttons, and sharing. The intent supplies wId,
 * the title, a catalogue list of WenbingtiaobianVO and position1, the index of the open entry.
 * Drawer picks and page flips both update position1, which share and flipping then read. Entries
 * whose clickSts is not 0 cannot be opened: the drawer ignores them and flipping steps over them.
 * Every load rewrites the relative global.css link to an asset url before loadDataWithBaseURL is
 * called with a null base.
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
import com.rennevan.read.classic.adapter.WenbingtiaobianAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.WenbingtiaobianVO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 温病条辨详情界面
 */
public class WenbingtiaobianDetailActivity extends ToolBarBaseActivity {
    private static final String mPageName = WenbingtiaobianDetailActivity.class.getName();

    @BindView(id = R.id.webView)
    protected WebView webView;
    @BindView(id = R.id.last, click = true)
    protected TextView last;
    @BindView(id = R.id.catalogue, click = true)
    protected TextView catalogue;
    @BindView(id = R.id.share, click = true)
    protected TextView share;
    @BindView(id = R.id.next, click = true)
    protected TextView next;
    @BindView(id = R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @BindView(id = R.id.left_menu)
    protected RecyclerView leftMenu;

    private String title;
    /**
     * Defaults to -1 when the extra is missing; then no page is loaded and the drawer is never
     * built.
     */
    private int wId;
    /**
     * The catalogue from the caller, read as WenbingtiaobianVO entries wherever it is used.
     */
    private List<?> list;
    private int flag;
    /**
     * Index in list of the entry now shown. It must match wId on entry, because share and flipOver
     * start from it.
     */
    private int position1;
    private int position2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        wId = intent.getIntExtra("wId", -1);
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
        // A wide viewport with overview mode fits the page to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (-1 != wId) {
            // For example, wId 12 reads html/wenbingtiaobian/wbtb_12.html.
            String content = FileUtil.readFromAssets(this, String.format("html/wenbingtiaobian/wbtb_%s.html", wId + ""));
            // With a null base url the relative stylesheet link would not resolve, so it is
            // pointed at the asset folder.
            content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            initSimpleMenu();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.last:
                // The page turns first; then the drawer is closed if it was open, so the new page
                // is visible.
                flipOver(false);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.catalogue:
                drawerToggle();
                break;
            case R.id.share:
                // The title must contain " - ". The share subtitle is the part after it, so "A -
                // B" gives "B", and a title without the separator throws here.
                String subTitle = title.split(" - ")[1];
                // Shares the open entry under the id "wbtb_" plus its wId, with its name.
                WenbingtiaobianVO vo = (WenbingtiaobianVO) list.get(position1);
                ShareHelper.showShare(aty, null, true, "wbtb_" + vo.wId, subTitle, vo.wName);
                break;
            case R.id.next:
                flipOver(true);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            default:
                break;
        }
    }

    // 简易菜单
    private void initSimpleMenu() {
        // The adapter and every click below read list as WenbingtiaobianVO entries.
        WenbingtiaobianAdapter adapter = new WenbingtiaobianAdapter((List<WenbingtiaobianVO>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItem = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // 设定分割线
        dividerItem.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1.0F));
        leftMenu.addItemDecoration(dividerItem);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is used as the list index. Entries with clickSts other than
                // 0 do nothing, and the drawer stays open.
                if (0 == ((WenbingtiaobianVO) list.get(position)).clickSts) {
                    String content = FileUtil.readFromAssets(WenbingtiaobianDetailActivity.this, String.format("html/wenbingtiaobian/wbtb_%s.html", ((WenbingtiaobianVO) list.get(position)).wId + ""));
                    content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    // Updating position1 keeps later flips and shares tied to the page now shown.
                    position1 = position;

                    // The drawer is open while an item is clicked, so this toggle closes it.
                    drawerToggle();
                }
            }
        });
    }

    // 上一页/下一页翻页，跳过不可点击的条目
    private void flipOver(boolean isNext) {
        // Starts one step away and keeps stepping past non-clickable entries until one is found or
        // the index leaves the list. For example, with position1 3, entries 4 and 5 blocked and
        // entry 6 clickable, next visits 4, 5, 6 and loads 6. Stepping one index at a time means a
        // search that runs out stops exactly at -1 or at list.size().
        int i = isNext ? (position1 + 1) : (position1 - 1);
        while (i >= 0 && i < list.size() && 0 != ((WenbingtiaobianVO) list.get(i)).clickSts) {
            i = isNext ? (i + 1) : (i - 1);
        }
        // -1 means nothing openable lies before the current entry, and list.size() means nothing
        // lies after it. In both cases position1 and the page stay unchanged.
        if (-1 == i) {
            ToastUtil.showShortToast(this, "已经是第一页");
        } else if (i == list.size()) {
            ToastUtil.showShortToast(this, "已经是最后一页");
        } else {
            String content = FileUtil.readFromAssets(this, String.format("html/wenbingtiaobian/wbtb_%s.html", ((WenbingtiaobianVO) list.get(i)).wId + ""));
            content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            position1 = i;
        }
    }

    // 抽屉菜单开关
    private void drawerToggle() {
        // Used by the catalogue button and after a drawer pick.
        if (drawerLayout.isDrawerOpen(leftMenu)) {
            drawerLayout.closeDrawer(leftMenu);
        } else {
            drawerLayout.openDrawer(leftMenu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics timing for this page; onPause ends it.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
