/*
 * Abstract base for detail pages laid out as a two-level catalogue of groups and child sections;
 * subclasses show content in loadData and build shares in share. Intent extras choose the mode.
 * Normal mode adds a drawer menu built from the catalogue list, plus previous and next buttons.
 * Search mode hides the bottom bar, locks the drawer closed and calls loadData(-1, -1). position1
 * and position2 track the current group and child, with -1 meaning none; menu taps and flipOver
 * update them. flag decides which catalogue class list entries are cast to when flipOver counts a
 * group's children.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunMultiCatalogueAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.domain.ShanghanlunFangjiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public abstract class ShanghanlunDetailActivity extends ToolBarBaseActivity {
    private static final String mPageName = ShanghanlunDetailActivity.class.getName();

    protected DrawerLayout drawerLayout;
    protected RecyclerView leftMenu;
    protected TextView last;
    protected TextView catalogue;
    protected TextView share;
    protected TextView next;
    protected View bottomLayout;
    protected RecyclerView recycler;
    /**
     * Compared with Constants.INTENT_TYPE_NORMAL and INTENT_TYPE_SEARCH; any other value,
     * including the default -1, loads nothing and builds no menu.
     */
    protected int type;
    protected String title;
    protected int sId;
    protected List<Shanghanlun> list; //左侧菜单列表
    protected int flag; //左侧菜单列表标记：1方剂，2药味，3其他
    /**
     * Both stay -1 until a section is chosen; flipOver and share do nothing while position1 is -1.
     */
    protected int position1;
    protected int position2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_layout_shanghanlun_fangji_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        title = intent.getStringExtra("title");
        sId = intent.getIntExtra("sId", -1);
        // Unchecked cast; in normal mode each element must be the catalogue class that matches
        // flag, because flipOver casts elements to it.
        list = (List<Shanghanlun>)intent.getSerializableExtra("catalogue");
        flag = intent.getIntExtra("flag", -1);
        position1 = intent.getIntExtra("position1", -1);
        position2 = intent.getIntExtra("position2", -1);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // The divider is one density-independent pixel thick, converted to pixels for this screen.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        recycler.addItemDecoration(dividerItemDecoration);
        GeneralItemAnimator generalItemAnimator = new RefactoredDefaultItemAnimator();
        generalItemAnimator.setSupportsChangeAnimations(false);
        recycler.setItemAnimator(generalItemAnimator);
    }

    @Override
    public void initWidget() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        leftMenu = (RecyclerView) findViewById(R.id.left_menu);
        last = (TextView) findViewById(R.id.last);
        catalogue = (TextView) findViewById(R.id.catalogue);
        share = (TextView) findViewById(R.id.share);
        next = (TextView) findViewById(R.id.next);
        bottomLayout = findViewById(R.id.bottomLayout);
        last.setOnClickListener(this);
        catalogue.setOnClickListener(this);
        share.setOnClickListener(this);
        next.setOnClickListener(this);

        leftButton.setVisibility(View.VISIBLE);
        setTitle(title);
        if (type == Constants.INTENT_TYPE_NORMAL) {
            // Without both starting positions the page stays empty until a section is picked from
            // the menu.
            if (position1!=-1 && position2!=-1) {
                loadData(position1, position2);
            }
            initMultiMenu();
        } else if (type == Constants.INTENT_TYPE_SEARCH) {
            bottomLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Search mode passes -1 for both positions, so subclasses must handle that pair in
            // loadData.
            loadData(-1, -1);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button: {
                finish();
            } break;
            case R.id.last: {
                // Turning a page also closes the drawer if it is open; catalogue toggles it
                // instead.
                flipOver(false);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
            } break;
            case R.id.catalogue: {
                drawerToggle();
            } break;
            case R.id.share: {
                // Only position1 is checked; position2 is passed as it stands.
                if (position1 != -1) share(position1, position2);
            } break;
            case R.id.next: {
                flipOver(true);
                if (drawerLayout.isDrawerOpen(leftMenu)) {
                    drawerLayout.closeDrawer(leftMenu);
                }
            } break;
        }
    }

    private void initMultiMenu() {
        final ShanghanlunMultiCatalogueAdapter adapter = new ShanghanlunMultiCatalogueAdapter(list, flag);
        leftMenu.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        leftMenu.addItemDecoration(dividerItemDecoration);
        GeneralItemAnimator generalItemAnimator = new RefactoredDefaultItemAnimator();
        generalItemAnimator.setSupportsChangeAnimations(false);
        leftMenu.setItemAnimator(generalItemAnimator);
        final RecyclerViewExpandableManager recyclerViewExpandableManager = new RecyclerViewExpandableManager();
        recyclerViewExpandableManager.attachRecyclerView(leftMenu, adapter);

        // Keeps only one group expanded: for example, with group 2 open, expanding group 5
        // collapses 2 and stores 5. Collapsing a group by hand does not reset currentGroup.
        recyclerViewExpandableManager.setOnGroupExpandListener(new RecyclerViewExpandableManager.OnGroupExpandListener() {
            int currentGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser) {
                if (currentGroup!=-1 && currentGroup!=groupPosition) {
                    recyclerViewExpandableManager.collapseGroup(currentGroup);
                }
                currentGroup = groupPosition;
            }
        });

        adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener(){
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                // The chosen section becomes the current page before loading, so paging continues
                // from it; the drawer is open when a child is tapped, so the toggle closes it.
                position1 = groupPosition;
                position2 = childPosition;
                loadData(position1, position2);
                drawerToggle();
            }
        });
    }

    /**
     * 翻页
     * @param isNext true为下一页，false为上一页
     */
    private void flipOver(boolean isNext) {
        // Works on copies and saves positions only after a load; for example, with flag 1 and
        // group 2 holding 3 children, next from (2,2) reaches child 3, equal to the size, and
        // loads (3,0); previous from (2,0) loads the last child of group 1; previous from (0,0)
        // only shows a toast.
        int groupPosition = position1;
        int childPosition = position2;
        if (groupPosition == -1) return; // nothing is shown yet, so there is no page to turn from
        if (isNext) {
            childPosition++;
        } else {
            childPosition--;
        }

        if (childPosition==-1) { //①上一页
            if (groupPosition==0) { //①.1到第一页了
                ToastUtil.showShortToast(this, "已经是第一页");
            } else { //①.2没到第一页
                groupPosition--;
                // If flag is not 1, 2 or 3, childPosition stays -1 and loadData receives it
                // unchanged.
                if (1==flag) {
                    childPosition = ((ShanghanlunFangjiCatalogue)list.get(groupPosition)).shllist.size()-1;
                } else if (2==flag) {
                    childPosition = ((ShanghanlunYaoweiCatalogue)list.get(groupPosition)).shllist.size()-1;
                } else if (3==flag) {
                    childPosition = ((ShanghanlunNextCatalogue)list.get(groupPosition)).shllist.size()-1;
                }

                loadData(groupPosition, childPosition);
                position1 = groupPosition;
                position2 = childPosition;
            }

        } else if (1==flag && childPosition==((ShanghanlunFangjiCatalogue)list.get(groupPosition)).shllist.size()
                || 2==flag && childPosition==((ShanghanlunYaoweiCatalogue)list.get(groupPosition)).shllist.size()
                || 3==flag && childPosition==((ShanghanlunNextCatalogue)list.get(groupPosition)).shllist.size()) { //②下一页
            if (groupPosition==list.size()-1) { //②.1到最后一页了
                ToastUtil.showShortToast(this, "已经是最后一页");
            } else { //②.2没到最后一页
                groupPosition++;
                childPosition = 0;

                loadData(groupPosition, childPosition);
                position1 = groupPosition;
                position2 = childPosition;
            }
        } else { //③本页其他节
            // Same group, so only the child index changes.
            loadData(groupPosition, childPosition);
            position2 = childPosition;
        }
    }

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
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }

    /**
     * Called with a group and child index from list, or with -1, -1 in search mode.
     */
    protected abstract void loadData(int groupPosition, int childPosition);

    /**
     * Called only when position1 is not -1.
     */
    protected abstract void share(int groupPosition, int childPosition);

}
