/*
 * Shows the detail page for either a meridian or one acupoint within a meridian, fetched through
 * ZhenjiuService and laid out as title/content rows followed by an image from the assets. initData
 * reads the launch extras, then initWidget picks one of two modes. In normal mode, a catalogue
 * list and the positions position1 (group) and position2 (child, -1 when there is none) drive the
 * first load, the side drawer menu and the previous/next buttons. In search mode only zId and pId
 * are known, the bottom bar is hidden and the drawer is locked shut. Each load clears the content
 * layout and rebuilds it when the response arrives, and onResume/onPause report page views to
 * Umeng analytics.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ZhenjiuJingxueAdapter;
import com.rennevan.read.classic.adapter.ZhenjiuJingxueDetailAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.ZhenjiuJingxueSubVO;
import com.rennevan.read.classic.domain.ZhenjiuJingxueVO;
import com.rennevan.read.classic.domain.ZhenjiuVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ZhenjiuService;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.SplashScreen;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class ZhenjiuJingxueDetailActivity extends ToolBarBaseActivity {

	/**
	 * Used as the toolbar title, and split by the share action to get the share title.
	 */
	private String title;
	/**
	 * Compared against Constants.INTENT_TYPE_NORMAL and INTENT_TYPE_SEARCH; any other value,
	 * including the -1 default, matches neither branch, so nothing is loaded.
	 */
	private int type;

	private static final String mPageName = ZhenjiuJingxueDetailActivity.class.getName();
	/**
	 * Asset path of the most recently loaded image; the image click listeners read this field when
	 * clicked rather than capturing a local copy.
	 */
	private String imgresource = null;

	private LayoutInflater inflater;
	@BindView(id = R.id.content_layout)
	protected LinearLayout layout;

	@BindView(id = R.id.drawerLayout)
	protected DrawerLayout drawerLayout;
	@BindView(id = R.id.left_menu)
	protected RecyclerView leftMenu;

	@BindView(id = R.id.bottomLayout)
	protected View bottomLayout;
	@BindView(click = true, id = R.id.last)
	protected TextView last;
	@BindView(click = true, id = R.id.catalogue)
	protected TextView catalogue;
	@BindView(click = true, id = R.id.share)
	protected TextView share;
	@BindView(click = true, id = R.id.next)
	protected TextView next;

	/**
	 * Catalogue of groups, each holding its children in zjjxlist; it is only assigned in normal
	 * mode, so the menus, flipOver and share depend on that mode.
	 */
	private List<ZhenjiuVO> list;
	/**
	 * Current group index; menu clicks and flipOver keep it in step with what is shown.
	 */
	private int position1;
	/**
	 * Current child index, or -1 when the catalogue is single-level; this choice decides which
	 * loadData overload, menu and paging scheme are used.
	 */
	private int position2;

	private int zId;
	/**
	 * In search mode, "-1" selects the meridian-level page and any other value selects the
	 * acupoint page, and it also names the parent image.
	 */
	private String pId;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_layout_detail);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", -1);

		// Normal mode receives the whole catalogue so the user can move between entries without
		// returning to the list.
		if (type == Constants.INTENT_TYPE_NORMAL) {
			list = (List<ZhenjiuVO>) intent.getSerializableExtra("catalogue");
			position1 = intent.getIntExtra("position1", -1);
			position2 = intent.getIntExtra("position2", -1);
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			zId = intent.getIntExtra("zId", -1);
			pId = intent.getStringExtra("pId");
		}
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void initWidget() {
		leftButton.setVisibility(View.VISIBLE);

		setTitle(title);

		last.setText("上一穴");
		next.setText("下一穴");

		if (type == Constants.INTENT_TYPE_NORMAL) {
			if (position2 != -1) {
				loadData(position1, position2);
			} else {
				loadData(position1);
			}

			// The menu shape matches the load: a flat group list when no child position was
			// passed, or an expandable group/child list otherwise.
			if (position2 == -1) {
				initSimpleMenu();
			} else {
				initMultiMenu();
			}
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			// Search mode has no catalogue list, so paging is hidden and the drawer cannot be
			// opened.
			bottomLayout.setVisibility(View.GONE);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// The -1 positions passed here are never used, because in search mode both overloads
			// take the id from zId instead of indexing list.
			if ("-1".equals(pId)) {
				loadData(-1);
			} else {
				loadData(-1, -1);
			}
		}
	}

	/**
	 * Loads a meridian-level entry and fills the layout with name, course and symptoms, then the
	 * course image.
	 */
	private void loadData(int groupPosition) {
		showProgressDialog();
		// Old rows are cleared at once, so the previous entry does not stay visible while the
		// request is pending.
		layout.removeAllViews();

		// entryId is sent as the pId parameter. The String field pId is another value, read later
		// as ZhenjiuJingxueDetailActivity.this.pId.
		int entryId = zId;
		HttpParams params = new HttpParams();
		if (type == Constants.INTENT_TYPE_NORMAL) {
			entryId = list.get(groupPosition).zId;
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			entryId = zId;
		}
		params.put("pId", entryId + "");
		params.put("typeId", "1");

		ZhenjiuService.getInstance().getJingxueDetail(entryId + "", params, new HttpResponseHandler<List<ZhenjiuJingxueVO>>() {

			@Override
			public void onSuccess(List<ZhenjiuJingxueVO> results) {
				// Only the first result is shown; a null or empty response leaves the layout empty
				// but still hides the progress dialog.
				if (results != null && results.size() > 0) {
					ZhenjiuJingxueVO vo = results.get(0);
					setData("经脉", vo.zjName);
					setData("经脉循行", vo.zjMeridians);
					setData("经脉病候", vo.zjSymptom);
					// Rows appear in call order; this row has empty content and serves as the
					// heading for the image added after it.
					setData("循行图", "");
					ImageView iv = new ImageView(ZhenjiuJingxueDetailActivity.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					int margin = DensityUtils.dip2px(ZhenjiuJingxueDetailActivity.this, 15);
					lp.setMargins(margin, margin, margin, margin);
					iv.setLayoutParams(lp);

					// Example: a group whose zId is 3 gives "ShiSiZhengJingDing/3.jpg".
					if (type == Constants.INTENT_TYPE_NORMAL)
						imgresource = String.format("ShiSiZhengJingDing/%s.jpg", list.get(groupPosition).zId + "");
					else if (type == Constants.INTENT_TYPE_SEARCH)
						imgresource = String.format("ShiSiZhengJingDing/%s.jpg", zId + "");
					iv.setImageBitmap(FileUtil.getImageFromAssetsFile(ZhenjiuJingxueDetailActivity.this, imgresource));

					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SplashScreen splashScreen = new SplashScreen(ZhenjiuJingxueDetailActivity.this);
							splashScreen.show(imgresource);
						}
					});

					layout.addView(iv);
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String strMsg) {
				// The dialog is dismissed in all three callbacks, so it is hidden whichever of
				// them the handler calls.
				dismissProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});

	}

	/**
	 * Loads one acupoint and fills the layout with its name, location, anatomy, indications,
	 * combinations and needling/moxibustion method, then the image.
	 */
	private void loadData(int groupPosition, int childPosition) {
		showProgressDialog();
		layout.removeAllViews();

		int entryId = zId;
		HttpParams params = new HttpParams();
		if (type == Constants.INTENT_TYPE_NORMAL) {
			// The request id is the child's zId, but the image below is keyed on the group.
			entryId = list.get(groupPosition).zjjxlist.get(childPosition).zId;
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			entryId = zId;
		}
		params.put("pId", entryId + "");
		params.put("typeId", "1");

		ZhenjiuService.getInstance().getSubJingxueDetail(entryId + "", params, new HttpResponseHandler<List<ZhenjiuJingxueSubVO>>() {

			@Override
			public void onSuccess(List<ZhenjiuJingxueSubVO> results) {
				if (results != null && results.size() > 0) {
					ZhenjiuJingxueSubVO vo = results.get(0);
					setData("穴位", vo.zjName);
					setData("定位", vo.zjFixed);
					setData("解剖", vo.zjAnatomy);
					setData("主治", vo.zjFun);
					setData("配伍", vo.zjCollocation);
					setData("刺法灸法", vo.zjMethod);
					setData("循行图", "");
					ImageView iv = new ImageView(ZhenjiuJingxueDetailActivity.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					int margin = DensityUtils.dip2px(ZhenjiuJingxueDetailActivity.this, 15);
					lp.setMargins(margin, margin, margin, margin);
					iv.setLayoutParams(lp);

					// Both branches pick the parent meridian's image: the group's zId in normal
					// mode, or the parent id pId in search mode.
					if (type == Constants.INTENT_TYPE_NORMAL)
						imgresource = String.format("ShiSiZhengJingDing/%s.jpg", list.get(groupPosition).zId + "");
					else if (type == Constants.INTENT_TYPE_SEARCH)
						imgresource = String.format("ShiSiZhengJingDing/%s.jpg", ZhenjiuJingxueDetailActivity.this.pId + "");

					iv.setImageBitmap(FileUtil.getImageFromAssetsFile(ZhenjiuJingxueDetailActivity.this, imgresource));

					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SplashScreen splashScreen = new SplashScreen(ZhenjiuJingxueDetailActivity.this);
							splashScreen.show(imgresource);
						}
					});

					layout.addView(iv);
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});

	}

	/**
	 * Inflates one title/content row and appends it to the content layout, so repeated calls stack
	 * rows in the order they are made.
	 */
	private void setData(String title, String content) {
		View view = inflater.inflate(R.layout.item_zhongyao_detail, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.content)).setText(content);

		layout.addView(view);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.last:
			flipOver(false);
			break;
		case R.id.catalogue:
			drawerToggle();
			break;
		case R.id.share:
			// Takes the text after " - "; for example, "针灸 - 经穴" gives "经穴", so the title has to
			// contain that separator.
			String title = this.title.split(" - ")[1];
			// Shares the child's name in two-level mode and the group's name otherwise, both read
			// from list at the current positions.
			String text = position2 != -1 ? list.get(position1).zjjxlist.get(position2).name
							: list.get(position1).name;
			ShareHelper.showShare(aty, null, true, "zj_zj", title, text);
			break;
		case R.id.next:
			flipOver(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Flat drawer menu of groups, used when the catalogue has no child level.
	 */
	private void initSimpleMenu() {
		ZhenjiuJingxueDetailAdapter adapter = new ZhenjiuJingxueDetailAdapter(list);
		leftMenu.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
		leftMenu.addItemDecoration(decoration);
		leftMenu.setAdapter(adapter);

		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// position1 is updated before loading so later paging and sharing start from the
				// tapped group; the toggle then closes the drawer that was open for the tap.
				position1 = position;
				loadData(position);
				drawerToggle();
			}
		});
	}

	/**
	 * Expandable drawer menu of groups and their children, used when a child position was passed
	 * in.
	 */
	private void initMultiMenu() {
		ZhenjiuJingxueAdapter adapter = new ZhenjiuJingxueAdapter(list, false);
		leftMenu.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
		leftMenu.addItemDecoration(decoration);

		final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
		// Change animations are turned off on the item animator used with the expandable manager.
		animator.setSupportsChangeAnimations(false);
		leftMenu.setItemAnimator(animator);
		
        final RecyclerViewExpandableManager recyclerViewExpandableManager = new RecyclerViewExpandableManager();
        recyclerViewExpandableManager.attachRecyclerView(leftMenu, adapter);
        
        recyclerViewExpandableManager.setOnGroupExpandListener(new RecyclerViewExpandableManager.OnGroupExpandListener() {

			// Held by this listener instance; -1 means no group has been expanded yet.
			int currentGroup = -1;
			@Override
            public void onGroupExpand(final int groupPosition, boolean fromUser) {
				// Only one group stays open: expanding another collapses the one recorded before.
				if (currentGroup != -1 && currentGroup != groupPosition){
					recyclerViewExpandableManager.collapseGroup(currentGroup);
				}
				currentGroup = groupPosition;
			}
        });
		
        adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				// Both indices are stored so paging continues from the tapped acupoint.
				position1 = groupPosition;
				position2 = childPosition;
				loadData(groupPosition, childPosition);
				drawerToggle();
			}
		});
		
    }
	
	/**
	 * Moves one entry forward or back. With children, it crosses group boundaries; without them,
	 * it steps through groups. At either end it shows a toast and leaves the positions unchanged.
	 */
	private void flipOver(boolean isNext) {
		if (position2 != -1) {
			int groupPosition = position1;
			int childPosition = position2;
			if (isNext) {
				childPosition++;
			} else {
				childPosition--;
			}
			// Stepping back from child 0 moves to the last child of the previous group; for
			// example, group 2 child 0 goes to group 1 child size-1.
			if (childPosition == -1) {
				if (groupPosition == 0) {
					ToastUtil.showShortToast(this, "已经是第一页");
				} else {
					groupPosition--;
					childPosition = list.get(groupPosition).zjjxlist.size() - 1;
					loadData(groupPosition, childPosition);
					position1 = groupPosition;
					position2 = childPosition;
				}
			} else if (childPosition == list.get(groupPosition).zjjxlist.size()) {
				if (groupPosition == list.size() - 1) {
					ToastUtil.showShortToast(this, "已经是最后一页");
				} else {
					groupPosition++;
					childPosition = 0;
					loadData(groupPosition, childPosition);
					position1 = groupPosition;
					position2 = childPosition;
				}
			} else {
				// Still inside the same group, so only the child index changes.
				loadData(groupPosition, childPosition);
				position2 = childPosition;
			}
		} else {
			int position;
			if (isNext) {
				position = position1 + 1;
			} else {
				position = position1 - 1;
			}
			// Single-level paging stops below 0 and at list.size(), so position always stays a
			// valid list index.
			if (position == -1) {
				ToastUtil.showShortToast(this, "已经是第一页");
			} else if (position == list.size()) {
				ToastUtil.showShortToast(this, "已经是最后一页");
			} else {
				loadData(position);
				position1 = position;
			}
		}
	}

	/**
	 * Menu clicks call this while the drawer is open, so in that case it closes the drawer.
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
		// Page start/end and resume/pause calls are paired in onResume/onPause, with the class
		// name as the page name.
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
