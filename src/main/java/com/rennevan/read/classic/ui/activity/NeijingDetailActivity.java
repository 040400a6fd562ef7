/*
 * Shows Neijing chapters from bundled HTML assets in a WebView, with a side-drawer catalogue,
 * previous/next buttons and a share action. The intent supplies the first chapter id, a title, the
 * catalogue list and a flag. Flag 1 means groups of NeijingMultiCatalogueVO in an expandable menu;
 * any other value means a flat NeijingCatalogueVO list. position1 and position2 track the chapter
 * on screen: catalogue taps and flipOver update them, and share reads them. Each load reads
 * neiji_<id>.html, points its global.css link at the asset folder and loads it into the WebView.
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
import com.rennevan.read.classic.adapter.NeijingCatalogueAdapter;
import com.rennevan.read.classic.adapter.NeijingMultiCatalogueAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class NeijingDetailActivity extends ToolBarBaseActivity {

    private static final String mPageName = NeijingDetailActivity.class.getName();
    @BindView(id = R.id.drawerLayout)
    protected DrawerLayout drawerLayout;
    @BindView(id = R.id.left_menu)
    protected RecyclerView leftMenu;
    @BindView(id = R.id.webView)
    protected WebView webView;
    @BindView(id = R.id.catalogue, click = true)
    protected TextView catalogue;
    @BindView(id = R.id.last, click = true)
    protected TextView last;
    @BindView(id = R.id.next, click = true)
    protected TextView next;
    @BindView(id = R.id.share, click = true)
    protected TextView share;
    /**
     * Catalogue passed by the caller; its element type depends on flag, so every read casts by the
     * same flag test.
     */
    private List<?> list;
    private String title;
    private int njId;
    /**
     * 1 selects the grouped catalogue; -1 when the extra is absent, which takes the flat path.
     */
    private int flag;
    /**
     * Index of the current group in grouped mode, or of the current chapter in the flat list.
     */
    private int position1;
    /**
     * Child index inside group position1; read only in grouped mode.
     */
    private int position2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        njId = intent.getIntExtra("njId", -1);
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
        webSettings.setUseWideViewPort(true);
        // Without an njId the WebView stays blank until a chapter is picked from the catalogue.
        if (-1 != njId) {
            String content = FileUtil.readFromAssets(this, String.format("html/neijing/neiji_%s.html", njId + ""));
            content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        if (1 == flag) {
            initMultiMenu();
        } else {
            initSimpleMenu();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.catalogue:
                drawerToggle();
                break;
            case R.id.last:
                flipOver(false);
                // A flip made while the drawer is open also closes it, so the new page is visible.
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.next:
                flipOver(true);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
                break;
            case R.id.share:
                // Takes the second segment of the title split on " - ", so "Neijing - Chapter One"
                // gives "Chapter One"; the caller's title must contain that separator for index 1
                // to exist.
                String title = this.title.split(" - ")[1];
                NeijingCatalogueVO chapter;
                if (1 == flag) {
                    chapter = ((NeijingMultiCatalogueVO) list.get(position1)).getNjbbDetail().get(position2);
                } else {
                    chapter = (NeijingCatalogueVO) list.get(position1);
                }
                // the chapter shown now, which flips and catalogue taps may have changed
                ShareHelper.showShare(aty, null, true, "nj_" + chapter.njId, title, chapter.njName);
                break;
        }

    }

    /**
     * Builds the flat drawer list with 1dp dividers. A tap loads that chapter and records its
     * index in position1, so flips and share continue from there. It then toggles the drawer,
     * which closes it because the tap came from inside it.
     */
    private void initSimpleMenu() {
        final NeijingCatalogueAdapter adapter = new NeijingCatalogueAdapter((List<NeijingCatalogueVO>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(decoration);
        leftMenu.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                String content = FileUtil.readFromAssets(NeijingDetailActivity.this, String.format("html/neijing/neiji_%s.html", ((NeijingCatalogueVO) list.get(i)).njId + ""));
                content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                position1 = i;
                drawerToggle();
            }
        });
    }

    /**
     * Builds the two-level drawer: RecyclerViewExpandableManager attaches to leftMenu with the
     * adapter to show groups and their chapters, with change animations switched off on the item
     * animator.
     */
    private void initMultiMenu() {
        final NeijingMultiCatalogueAdapter adapter = new NeijingMultiCatalogueAdapter((List<NeijingMultiCatalogueVO>) list);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(decoration);
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        leftMenu.setItemAnimator(animator);

        final RecyclerViewExpandableManager recyclerViewExpandableManager = new RecyclerViewExpandableManager();
        recyclerViewExpandableManager.attachRecyclerView(leftMenu, adapter);

        // keep only one group expanded at a time
        recyclerViewExpandableManager.setOnGroupExpandListener(new RecyclerViewExpandableManager.OnGroupExpandListener() {
            // Last expanded group, -1 before any expand. Expanding group 2 while 0 is open
            // collapses 0 and stores 2; re-expanding the stored group collapses nothing.
            int currentGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser) {
                if (-1 != currentGroup && currentGroup != groupPosition)
                    recyclerViewExpandableManager.collapseGroup(currentGroup);
                currentGroup = groupPosition;
            }
        });
        adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                // The chapter id comes from the tapped group's njbbDetail list. Both indexes are
                // stored so flipOver and share start from this chapter.
                String content = FileUtil.readFromAssets(NeijingDetailActivity.this, String.format("html/neijing/neiji_%s.html", ((NeijingMultiCatalogueVO) list.get(groupPosition)).njbbDetail.get(childPosition).njId + ""));
                content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                position1 = groupPosition;
                position2 = childPosition;
                drawerToggle();
            }
        });

    }

    /**
     * Moves one chapter forward or back and loads it. In grouped mode it crosses group borders:
     * from child 0 of group 2, back lands on the last child of group 1. From child 4 of a
     * five-chapter group, next lands on child 0 of the following group. At the first chapter of
     * group 0 or the last chapter of the final group it shows a toast and keeps the page.
     */
    private void flipOver(boolean isNext) {
        if (1 == flag) {
            int groupPosition = position1;
            int childPosition = position2;
            if (isNext) childPosition++;
            else childPosition--;
            if (-1 == childPosition) {
                if (0 == groupPosition) {
                    ToastUtil.showShortToast(this, "已经是第一页");
                } else {
                    groupPosition--;
                    childPosition = ((NeijingMultiCatalogueVO) list.get(groupPosition)).njbbDetail.size() - 1;
                    String content = FileUtil.readFromAssets(NeijingDetailActivity.this, String.format("html/neijing/neiji_%s.html", ((NeijingMultiCatalogueVO) list.get(groupPosition)).njbbDetail.get(childPosition).njId + ""));
                    content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    position1 = groupPosition;
                    position2 = childPosition;
                }
            } else if (childPosition == ((NeijingMultiCatalogueVO) list.get(groupPosition)).njbbDetail.size()) {
                if (groupPosition == list.size() - 1) {
                    ToastUtil.showShortToast(this, "已经是最后一页");
                } else {
                    groupPosition++;
                    childPosition = 0;
                    String content = FileUtil.readFromAssets(NeijingDetailActivity.this, String.format("html/neijing/neiji_%s.html", ((NeijingMultiCatalogueVO) list.get(groupPosition)).njbbDetail.get(childPosition).njId + ""));
                    content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    position1 = groupPosition;
                    position2 = childPosition;
                }
            } else {
                String content = FileUtil.readFromAssets(NeijingDetailActivity.this, String.format("html/neijing/neiji_%s.html", ((NeijingMultiCatalogueVO) list.get(groupPosition)).njbbDetail.get(childPosition).njId + ""));
                content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                // The step stayed inside the same group, so only position2 changes.
                position2 = childPosition;
            }
        } else {
            // Flat mode moves position1 by one and allows 0 to list.size() - 1; stepping to -1 or
            // to list.size() shows the first- or last-page toast and keeps the page.
            int position;
            if (isNext) position = position1 + 1;
            else position = position1 - 1;
            if (-1 == position) {
                ToastUtil.showShortToast(this, "已经是第一页");
            } else if (position == list.size()) {
                ToastUtil.showShortToast(this, "已经是最后一页");
            } else {
                String content = FileUtil.readFromAssets(NeijingDetailActivity.this, String.format("html/neijing/neiji_%s.html", ((NeijingCatalogueVO) list.get(position)).njId + ""));
                content = content.replace("href=\"global.css\"", "href=\"file:///android_asset/html/global.css\"");
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                position1 = position;
            }
        }
    }

    /**
     * Closes the drawer if it is open, otherwise opens it; the catalogue button and both catalogue
     * tap handlers call this.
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
        // Pairs with onPageEnd in onPause, so each visit to this screen is recorded under
        // mPageName.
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
