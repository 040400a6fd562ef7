/*
 * Shows one section of the Sishengxinyuan text in a WebView from bundled HTML, with a catalogue
 * drawer, next and previous paging and sharing. initData copies the section id, title, catalogue
 * list and starting index from the Intent. initWidget loads the starting page if an id was given
 * and always builds the drawer menu. Menu taps and flips both load a page by the entry's sId and
 * store the new index in position1, which share reads later.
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
import com.rennevan.read.classic.adapter.SishengxinyuanAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.SishengxinyuanVO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 四省心源
 */
public class SishengxinyuanDetailActivity extends ToolBarBaseActivity {
    /**
     * Page name sent to Umeng analytics on resume and pause.
     */
    private static final String mPageName = SishengxinyuanDetailActivity.class.getName();

    @BindView(id = R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @BindView(id = R.id.webView)
    protected WebView webView;
    @BindView(id = R.id.left_menu)
    protected RecyclerView leftMenu;
    @BindView(id = R.id.share, click = true)
    protected TextView share;
    @BindView(id = R.id.next, click = true)
    protected TextView next;
    @BindView(id = R.id.last, click = true)
    protected TextView last;
    @BindView(id = R.id.catalogue, click = true)
    protected TextView catalogue;
    private int sId;
    private int flag;
    private String title;
    /**
     * Catalogue index of the section on screen, moved by menu taps and flips.
     */
    private int position1;// 位置
    private int position2;// 位置
    /**
     * Catalogue entries, cast to SishengxinyuanVO wherever they are read.
     */
    private List<?> list;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The value is -1 when the extra is absent, and no starting page is then loaded.
        sId = intent.getIntExtra("sId", -1);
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
        webSettings.setLoadWithOverviewMode(true);
        // Lays the page out at its declared viewport width and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        if (-1 != sId) {
            // For sId 3 this reads html/sishengxinyuan/ssxy_3.html.
            String response = FileUtil.readFromAssets(this, String.format("html/sishengxinyuan/ssxy_%s.html", "" + sId));
            // The null base URL leaves relative links unresolved, so the stylesheet link is
            // pointed at the asset folder.
            response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
        }
        // Unlike the starting page, the menu is built even when sId is -1, so the catalogue is
        // still reachable.
        initSimpleMenu();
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
                // The share key is ssxy_ plus the sId of the entry at position1, and the subtitle
                // is the title text after the first " - ".
                String subTitle = title.split(" - ")[1];
                SishengxinyuanVO data = (SishengxinyuanVO) list.get(position1);
                ShareHelper.showShare(aty, null, true, "ssxy_" + data.sId, subTitle, data.sName);
                break;
            case R.id.next:
                flipOver(true);
                // The drawer is closed after paging so the new section shows.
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
     * Fills the drawer with the catalogue and a one-dp divider. A tapped row loads its section,
     * becomes position1 and closes the drawer.
     */
    private void initSimpleMenu() {
        SishengxinyuanAdapter adapter = new SishengxinyuanAdapter((List<SishengxinyuanVO>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(decoration);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String response = FileUtil.readFromAssets(SishengxinyuanDetailActivity.this,
                        String.format("html/sishengxinyuan/ssxy_%s.html", "" + ((SishengxinyuanVO) list.get(position)).sId));
                response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                position1 = position;
                webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                drawerToggle();
            }
        });
    }

    private void flipOver(boolean isNext) {
        // Moves one step from position1, so -1 and list.size() mark the ends. Example: with 5
        // entries and position1 at 0, last gives -1 and shows the first-page toast.
        int positionData = isNext ? position1 + 1 : position1 - 1;
        if (positionData == -1) {
            ToastUtil.showShortToast(this, "已经是第一页");
        } else if (positionData == list.size()) {
            ToastUtil.showShortToast(this, "已经是最后一页");
        } else {
            String response = FileUtil.readFromAssets(SishengxinyuanDetailActivity.this,
                    String.format("html/sishengxinyuan/ssxy_%s.html", "" + ((SishengxinyuanVO) list.get(positionData)).sId));
            response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
            // Set only after a successful load, so boundary toasts leave it untouched.
            position1 = positionData;
        }
    }

    /**
     * Toggles the drawer between open and closed for the catalogue button and menu taps.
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
        // Paired with onPause so analytics counts only the span while this screen is in front.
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
