/*
 * An abstract detail screen that shows one entry picked from a two-level catalogue, or one entry
 * found by search. initData reads the id, name, title, mode, flag, catalogue list and starting
 * positions from the intent, and initWidget depends on those fields to wire the views and choose a
 * mode. Subclasses implement loadData, which fetches and renders a single entry into the content
 * layout. position1 and position2 are the group index and child index of the current entry. The
 * drawer catalogue, previous/next paging and sharing all read and update them, and -1 means
 * nothing is selected yet.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.FangyaoMultiCatalogueAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public abstract class FangyaoDetailActivity extends ToolBarBaseActivity {

	protected DrawerLayout drawerLayout;
	protected RecyclerView leftMenu;
	protected LinearLayout layout;
	protected View bottomLayout;
	protected TextView last, catalogue, share, next;

	protected int fyId;
	protected String fyName;
	protected String title;
	protected int type;
	/**
	 * When this is 1, the drawer catalogue and previous/next paging are turned on; it is -1 when
	 * the extra is absent.
	 */
	protected int flag;
	/**
	 * This is the two-level catalogue: each group's fyChildren holds the entries that the drawer
	 * lists and that paging steps through.
	 */
	protected List<FangyaoVO> list;
	/**
	 * This is the group index into list; -1 means no entry is selected, and that makes paging and
	 * sharing do nothing.
	 */
	protected int position1;
	protected int position2;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_layout_detail);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Int extras that are absent default to -1, which the rest of the class treats as "not
		// set".
		fyId = intent.getIntExtra("fyId", -1);
		fyName = intent.getStringExtra("fyName");
		title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", -1);
		list = (List<FangyaoVO>) intent.getSerializableExtra("catalogue");
		flag = intent.getIntExtra("flag", -1);
		position1 = intent.getIntExtra("position1", -1);
		position2 = intent.getIntExtra("position2", -1);
	}

	@Override
	public void initWidget() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		layout = (LinearLayout) findViewById(R.id.content_layout);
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

		// Normal mode loads the starting entry only when both positions were passed; otherwise the
		// screen stays empty until a drawer pick.
		if (type == Constants.INTENT_TYPE_NORMAL) {

			if (position1 != -1 && position2 != -1) {
				loadData(position1, position2);
			}

			if (flag == 1) {
				initMultiMenu();
			}
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			// Search mode shows a single entry by fyId. Hiding the bottom bar and locking the
			// drawer closed makes the catalogue and paging unreachable, and loadData receives -1,
			// -1 because subclasses use fyId in this mode.
			bottomLayout.setVisibility(View.GONE);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			loadData(-1, -1);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.last:
			// The new entry loads first, then an open drawer is closed so the entry can be seen.
			flipOver(false);
			if (drawerLayout.isDrawerOpen(leftMenu)) {
				drawerLayout.closeDrawer(leftMenu);
			}
			break;
		case R.id.catalogue:
			drawerToggle();
			break;
		case R.id.share:
			// Nothing is shown until an item is picked, so there is nothing to share.
			if (position1 == -1) break;
			String fangyaoLevel = title.split(" - ")[1];
			String fangyaoName = list.get(position1).fyChildren
					.get(position2).fyName;
			ShareHelper.showShare(aty, null, true, "fy_fy", fangyaoLevel,
					fangyaoName);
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

	/**
	 * In normal mode the positions index list and then fyChildren; in search mode they are -1 and
	 * implementations use fyId instead.
	 */
	protected abstract void loadData(int position1, int position2);

	/**
	 * This builds the drawer as an expandable list over list, with one group per catalogue entry
	 * and its fyChildren as children.
	 */
	private void initMultiMenu() {
		final RecyclerViewExpandableManager recyclerViewExpandableManager;
		FangyaoMultiCatalogueAdapter adapter;

		adapter = new FangyaoMultiCatalogueAdapter(list);
		leftMenu.setLayoutManager(new LinearLayoutManager(this));
		// 分隔线
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL);
		itemDecoration.setDrawable(getResources()
				.getDrawable(R.drawable.divider),
				DensityUtils.dip2px(this, 1));
		leftMenu.addItemDecoration(itemDecoration);
		// Disable change animations
		final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
		// Change animations are turned off on the animator before it is set on the list.
		animator.setSupportsChangeAnimations(false);
		leftMenu.setItemAnimator(animator);

		recyclerViewExpandableManager = new RecyclerViewExpandableManager();
		recyclerViewExpandableManager.attachRecyclerView(leftMenu, adapter);

		// Keep only one group expanded at a time
		recyclerViewExpandableManager
				.setOnGroupExpandListener(new RecyclerViewExpandableManager.OnGroupExpandListener() {
					// This holds the last expanded group inside the listener, so the previous
					// group can be collapsed when a different one opens; expanding the same group
					// again collapses nothing.
					int currentGroup = -1;

					@Override
					public void onGroupExpand(int groupPosition, boolean fromUser) {
						if (currentGroup != -1) {
							if (currentGroup != groupPosition) {
								recyclerViewExpandableManager
										.collapseGroup(currentGroup);
							}
						}
						currentGroup = groupPosition;
					}
				});

		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				// The pick is stored before loading so that later paging and sharing start from
				// it; the drawer then toggles, which closes it.
				FangyaoDetailActivity.this.position1 = groupPosition;
				FangyaoDetailActivity.this.position2 = childPosition;
				loadData(groupPosition, childPosition);
				drawerToggle();
			}
		});
	}

	/**
	 * Moves one child forward or back and crosses group boundaries. For example, with two groups
	 * of sizes 3 and 2, "next" from (0,2) goes to (1,0), and "last" from (1,0) goes to (0,2). At
	 * (0,0), or at the last child of the last group, a toast is shown and the positions stay the
	 * same.
	 */
	private void flipOver(boolean isNext) {
		if (this.flag == 1 && position1 != -1) {
			int oriPosition1 = position1;
			int oriPosition2 = position2;

			if (isNext) {
				oriPosition2 += 1;
			} else {
				oriPosition2 -= 1;
			}

			// Stepping back from child 0 goes to the last child of the previous group.
			if (oriPosition2 == -1) {
				if (oriPosition1 == 0) {
					ToastUtil.showShortToast(this, "已经是第一页");
				} else {
					oriPosition1 -= 1;
					oriPosition2 = list.get(oriPosition1).fyChildren.size() - 1;
					loadData(oriPosition1, oriPosition2);
					// The positions are stored only when a move actually happens, and only after
					// loadData has been called.
					position1 = oriPosition1;
					position2 = oriPosition2;
				}
			} else {
				// Stepping past the last child goes to child 0 of the next group.
				if (oriPosition2 == list.get(oriPosition1).fyChildren.size()) {
					if (oriPosition1 == list.size() - 1) {
						ToastUtil.showShortToast(this, "已经是最后一页");
					} else {
						oriPosition1 += 1;
						oriPosition2 = 0;
						loadData(oriPosition1, oriPosition2);
						position1 = oriPosition1;
						position2 = oriPosition2;
					}
				} else {
					loadData(oriPosition1, oriPosition2);
					// Inside the same group only the child index changes.
					position2 = oriPosition2;
				}
			}
		}
	}

	private void drawerToggle() {
		if (drawerLayout.isDrawerOpen(leftMenu)) {
			drawerLayout.closeDrawer(leftMenu);
		} else {
			drawerLayout.openDrawer(leftMenu);
		}
	}
}
