/*
 * Shows one article from bundled HTML assets in a WebView, with a drawer catalogue, previous/next
 * buttons and a share button. initData copies the article id, title, catalogue list and start
 * positions from the launching Intent. initWidget loads the article for sId and builds the drawer.
 * position1 is the shared cursor into the catalogue: drawer clicks and flipOver move it whenever
 * they load a page, and share reads it. Every load reads html/sixiaojingdian/sxjd_<id>.html from
 * assets and rewrites the relative global.css link to an absolute asset URL before handing the
 * text to the WebView.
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
import com.rennevan.read.classic.adapter.SixiaojingdianAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.SixiaojingdianVO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class SixiaojingdianDetailActivity extends ToolBarBaseActivity {
    @BindView(id = R.id.drawerLayout)
    protected DrawerLayout drawerLayout;

    @BindView(id = R.id.left_menu)
    protected RecyclerView leftMenu;

    @BindView(id = R.id.webView)
    protected WebView webView;

    @BindView(click = true, id = R.id.last)
    protected TextView last;

    @BindView(click = true, id = R.id.catalogue)
    protected TextView catalogue;

    @BindView(click = true, id = R.id.next)
    protected TextView next;

    @BindView(click = true, id = R.id.share)
    protected TextView share;

    /**
     * Catalogue entries from the Intent, kept untyped; each read casts the element to
     * SixiaojingdianVO.
     */
    private List<?> list;

    /**
     * Article to show at start; -1 when the extra is missing, in which case initWidget loads
     * nothing.
     */
    private int sId;

    private String title;

    /**
     * 上下翻页功能用
     */
    private int position1;

    private int position2;

    private int flag;

    private static final String mPageName = SixiaojingdianDetailActivity.class.getName();

    @Override
    public void setRootView() {
        this.setContentView(R.layout.activity_web_detail);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent intent = this.getIntent();
        sId = intent.getIntExtra("sId", -1);
        title = intent.getStringExtra("title");
        list = (List<?>) intent.getSerializableExtra("catalogue");
        flag = intent.getIntExtra("flag", -1);
        position1 = intent.getIntExtra("position1", -1);
        position2 = intent.getIntExtra("position2", -1);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initWidget() {
        leftButton.setVisibility(View.VISIBLE);
        setTitle(title);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        settings.setUseWideViewPort(true); // 使用宽视口
        if (-1 != sId) {
            // sId + "" turns the int into text for %s; for example, sId 12 gives
            // html/sixiaojingdian/sxjd_12.html.
            String html = String.format("html/sixiaojingdian/sxjd_%s.html", sId + "");
            String content = FileUtil.readFromAssets(this, html).replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }

        // 初始化全目录的Drawer
        initSimpleMenu();
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                this.finish();
                break;
            case R.id.next: // 下一页
                // After flipping, an open drawer is closed so the new page is visible.
                flipOver(true);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.catalogue: // 目录
                drawerToggle();
                break;
            case R.id.last: // 上一页
                flipOver(false);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.share: // 分享
                // Shares the entry at position1, using "sxjd_" plus its sId as the identifier and
                // its sName as the text; position1 must be a valid index here.
                ShareHelper.showShare(aty, null, true, "sxjd_"+((SixiaojingdianVO) list.get(position1)).sId, title, ((SixiaojingdianVO) list.get(position1)).sName);
                break;
            default:
                break;
        }
    }

    /**
     * Drawer
     */
    private void initSimpleMenu() {
        // The adapter wraps the same list, and the click position is used directly as an index
        // into list.
        final SixiaojingdianAdapter adapter = new SixiaojingdianAdapter((List) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(this.getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(divider);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String html = String.format("html/sixiaojingdian/sxjd_%s.html", ((SixiaojingdianVO) (list.get(position))).sId + "");
                String content = FileUtil.readFromAssets(SixiaojingdianDetailActivity.this, html).replace(
                        "href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                // Moves the cursor to the chosen entry so next, previous and share follow it;
                // drawerToggle then closes the drawer, which had to be open for the click.
                position1 = position;

                drawerToggle();
            }
        });
    }

    /**
     * 上下翻页，跳过不可点击的条目
     */
    private void flipOver(boolean isNext) {
        // Steps one place from position1, then keeps going in the same direction past entries
        // whose clickSts is -1. Example: position1 = 2, next, entries 3 and 4 have clickSts -1,
        // entry 5 does not, so entry 5 loads and position1 becomes 5.
        int currPosition = 0;
        if (isNext) {
            currPosition = position1 + 1;
        } else {
            currPosition = position1 - 1;
        }
        while (currPosition >= 0 && currPosition < list.size() && ((SixiaojingdianVO) (list.get(currPosition))).clickSts == -1) {
            currPosition = isNext ? currPosition + 1 : currPosition - 1;
        }

        // Running off either end leaves currPosition at -1 or list.size(); the code shows a toast
        // and leaves position1 and the page unchanged.
        if (currPosition == -1) {
            ToastUtil.showShortToast(this, "已经是第一页");
        } else if (currPosition == list.size()) {
            ToastUtil.showShortToast(this, "已经是最后一页");
        } else {
            String html = String.format("html/sixiaojingdian/sxjd_%s.html", ((SixiaojingdianVO) (list.get(currPosition))).sId + "");
            String content = FileUtil.readFromAssets(this, html).replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            position1 = currPosition;
        }
    }

    /**
     * 目录的显示隐藏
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
        MobclickAgent.onPageStart(mPageName); // Fragment+Activity 手动统计页面
        MobclickAgent.onResume(aty); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
