/*
 * Shows a two-level catalogue of groups and children in a four-column grid, with every group
 * expanded once the data arrives. initData builds the adapter and the grid, then attaches the
 * expandable manager that maps flat grid positions to groups. initWidget loads the data and sets
 * separate handlers for group taps and child taps. Both handlers go through jumpTO, which sends
 * the whole list with a group index and a child index (-1 for a group tap).
 */
package com.rennevan.read.classic.ui.fragment.zhenjiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ZhenjiuJingxueAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.domain.ZhenjiuVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ZhenjiuService;
import com.rennevan.read.classic.ui.activity.ZhenjiuJingxueDetailActivity;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.SimpleListDividerDecorator;
import com.rennevan.read.classic.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/***
 * 针灸经穴
 *
 */
public class JingxueFragment extends BaseFragment {

	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;
	private ZhenjiuJingxueAdapter adapter;
	/**
	 * Each element is one group. The adapter reads its rows from this shared instance.
	 */
	private List<ZhenjiuVO> list;

	private String pId;
	private String title;
	
	/**
	 * This manager is assigned after the span lookup is created. The lookup only runs during
	 * layout, which happens after the manager is set, so it is never read while still null.
	 */
	private RecyclerViewExpandableManager recyclerViewExpandableManager;// 二级列表展开控制器

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_primary_page, container,
				false);
	}

	@Override
	protected void initData() {

		// Requires arguments. A missing pId becomes "0", which is sent as the parent id.
		pId = getArguments().getString("pId", "0");
		title = getArguments().getString("title");

		list = new ArrayList<ZhenjiuVO>();
		// The adapter is built over the same list that fillUI later fills in place.
		adapter = new ZhenjiuJingxueAdapter(list,true);
		
		
		// The grid has four spans per row. For example, four groups in a row fill it at 1 span
		// each, while a child row takes all 4.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(
				getActivity(), 4);
		gridLayoutManager
				.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// 组项占一列，其余占整行
						return recyclerViewExpandableManager.isGroup(position) ? 1
								: 4;
					}
				});

		recyclerView.setLayoutManager(gridLayoutManager);

		recyclerViewExpandableManager = new RecyclerViewExpandableManager();
		// The manager is attached to the RecyclerView and the adapter before setExpandable and
		// before any expandGroup call in fillUI.
		recyclerViewExpandableManager.attachRecyclerView(recyclerView, adapter);
		recyclerView
				.addItemDecoration(new SimpleListDividerDecorator(getResources()
						.getDrawable(R.drawable.wider_item_decoration), false));
		recyclerViewExpandableManager.setExpandable(false);

	}

	@Override
	protected void initWidget(View parentView) {

		// Needs initData to have created adapter and list first.
		fillUI();

		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				// A child tap passes both indexes on unchanged.
				jumpTO(groupPosition, childPosition);
			}
		});

		// 点击事件
		adapter.setOnGroupItemClickListener(new BaseExpandableItemAdapter.OnGroupItemClickListener() {
			@Override
			public void onGroupClick(int groupPosition) {
				// A tap on the last group, index list.size() - 1, does not navigate. Every other
				// group opens the detail screen with child index -1.
				if (groupPosition != list.size() - 1) {
					jumpTO(groupPosition, -1);
				}
			}
		});

	}

	private void fillUI() {

		showProgressDialog();

		HttpParams params = new HttpParams();
		params.put("pId", pId);
		// typeId is always sent as "0".
		params.put("typeId", "0");

		ZhenjiuService.getInstance().getCatalogue(pId, params,
				new HttpResponseHandler<List<ZhenjiuVO>>() {

					@Override
					public void onFailure(String strMsg) {

						// On failure no groups are added and none are expanded.
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(List<ZhenjiuVO> items) {
						list.addAll(items);
						// The adapter is notified before expanding, so the groups exist when
						// expandGroup is called for them.
						adapter.notifyDataSetChanged();
						// 显示数据

						// 展开
						for (int i = 0; i < list.size(); i++) {
							recyclerViewExpandableManager.expandGroup(i);
						}

						dismissProgressDialog();

					}

					@Override
					public void onFinish() {

						// Every callback dismisses the dialog, so it closes on each path.
						dismissProgressDialog();
					}

				});

	}
	
	private void jumpTO(int groupPosition, int childPosition) {
		Intent intent = new Intent(getActivity(), ZhenjiuJingxueDetailActivity.class);
		// The id always comes from the group entry, even when a child was tapped; the child is
		// identified only by position2.
		intent.putExtra("zId", list.get(groupPosition).zId);
		intent.putExtra("title", "针灸 - "+title);
		intent.putExtra("type", Constants.INTENT_TYPE_NORMAL);
		// The cast holds because initData created list as an ArrayList.
		intent.putExtra("catalogue", (ArrayList<ZhenjiuVO>) list);

		// flag is always 1 from this screen.
		intent.putExtra("flag", 1);
		
		intent.putExtra("position1", groupPosition);
		// This is -1 when a group header was tapped and a child index otherwise.
		intent.putExtra("position2", childPosition);

		startActivity(intent);
	}
	
}
