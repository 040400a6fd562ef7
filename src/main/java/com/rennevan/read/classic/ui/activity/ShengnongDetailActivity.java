/*
 * Shows one entry of the Shennong herbal text in a WebView from bundled HTML assets, with a
 * catalogue drawer, page flipping and sharing. The catalogue list from the Intent mixes group
 * headings with readable entries. An entry whose pId is -1 and whose children count is not zero
 * acts as a heading and is never shown as a page. initData reads the Intent, and initWidget loads
 * the first page and builds the menu only when an id was given. position1 tracks the catalogue
 * index on screen for flipping and sharing.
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
import com.rennevan.read.classic.adapter.FangyaoSnongAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.FangyaoShenNongO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 神农百草
 */
public class ShengnongDetailActivity extends ToolBarBaseActivity {
    /**
     * Page name reported to Umeng analytics for this screen.
     */
    private static final String mPageName = ShengnongDetailActivity.class.getName();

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
    /**
     * The value is -1 when the extra is missing, and initWidget then loads no page and builds no
     * menu.
     */
    private int snId;
    private int flag;
    private String title;
    /**
     * Catalogue index of the entry on screen; it never rests on a heading after a successful flip
     * or tap.
     */
    private int position1;// 位置
    /**
     * Catalogue entries, cast to FangyaoShenNongO wherever they are read.
     */
    private List<?> list;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        snId = intent.getIntExtra("snId", -1);
        title = intent.getStringExtra("title");
        list = (List<?>) intent.getSerializableExtra("catalogue");
        flag = intent.getIntExtra("flag", -1);
        position1 = intent.getIntExtra("position1", -1);
    }

    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        setTitle(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // Lays the page out at its declared viewport width and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        if (snId != -1) {
            // For snId 7 this reads html/shennong/sn_7.html.
            String response = FileUtil.readFromAssets(this, String.format("html/shennong/sn_%s.html", "" + snId));
            // With a null base URL a relative stylesheet link cannot resolve, so it is rewritten
            // to the absolute asset path.
            response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
            // The menu is built only together with a starting page; without snId the drawer stays
            // empty.
            initSimpleMenu();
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
                // Shares the entry at position1 under the key sn_ plus its snId, titled with the
                // text after the first " - " in the screen title.
                String subTitle = title.split(" - ")[1];
                FangyaoShenNongO data = (FangyaoShenNongO) list.get(position1);
                ShareHelper.showShare(aty, null, true, "sn_" + data.snId, subTitle, data.getSnTitle());
                break;
            case R.id.next:
                flipOver(true);
                // The drawer is shut after a flip so the newly loaded page is visible.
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
     * Fills the drawer with the catalogue and a one-dp divider, and sets how taps on rows are
     * handled.
     */
    private void initSimpleMenu() {
        FangyaoSnongAdapter adapter = new FangyaoSnongAdapter((List<FangyaoShenNongO>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(decoration);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on a heading (pId -1 with children) is ignored and the drawer stays open.
                // Taps on leaf entries and on childless top-level entries load the page and close
                // the drawer.
                if (((FangyaoShenNongO) list.get(position)).pId != -1 || ((FangyaoShenNongO) list.get(position)).children == 0) {
                    String response = FileUtil.readFromAssets(ShengnongDetailActivity.this,
                            String.format("html/shennong/sn_%s.html", ((FangyaoShenNongO) list.get(position)).snId));
                    response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                    position1 = position;
                    webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                    drawerToggle();
                }
            }
        });
    }

    /**
     * 翻页
     * 
     * @param isNext
     *            <true:下>
     */
    private void flipOver(boolean isNext) {
        // The target is one step from position1; because each call moves by one, the -1 and
        // list.size() checks catch both ends.
        int position = isNext ? position1 + 1 : position1 - 1;
        if (position == -1) {
            ToastUtil.showShortToast(this, "已经是第一页");
        } else if (position == list.size()) {
            ToastUtil.showShortToast(this, "已经是最后一页");
        } else {
            // A heading can't be shown, so position1 moves onto it and the method calls itself to
            // step one further. Example: with position1 at 3, list[4] a heading and list[5] an
            // entry, next sets position1 to 4, recurses to target 5, loads it and leaves position1
            // at 5. Consecutive headings take one call each.
            if (((FangyaoShenNongO) list.get(position)).pId == -1 && ((FangyaoShenNongO) list.get(position)).children != 0) {
                position1 = isNext ? position1 + 1 : position1 - 1;
                flipOver(isNext);
            } else {
                String response = FileUtil.readFromAssets(ShengnongDetailActivity.this,
                        String.format("html/shennong/sn_%s.html", ((FangyaoShenNongO) list.get(position)).snId));
                response = response.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                // Stored only after loading, so a boundary toast keeps the index where it was.
                position1 = position;
            }
        }
    }

    /**
     * Toggles the drawer between open and closed; shared by the catalogue button and menu taps.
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
        // Paired with the calls in onPause so tracked time covers only while this screen is in
        // front.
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
