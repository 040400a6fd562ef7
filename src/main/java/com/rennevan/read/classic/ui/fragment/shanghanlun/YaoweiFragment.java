/*
 * Shows the Shanghanlun yaowei catalogue as an expandable grid, where group headers span a whole
 * row and their children sit four to a row. initData builds the list, the adapter and the
 * GridLayoutManager, and attaches a RecyclerViewExpandableManager that the span lookup asks to
 * tell groups from children. initWidget loads the groups through getYaoweiCatalogue and expands
 * them when they arrive. It also routes child taps to ShanghanlunYaoweiDetailActivity with the
 * whole catalogue and the group and child indexes.
 */
package com.rennevan.read.classic.ui.fragment.shanghanlun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunYaoweiAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.activity.ShanghanlunYaoweiDetailActivity;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.SimpleListDividerDecorator;
import com.rennevan.read.classic.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class YaoweiFragment extends BaseFragment {

	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;

	/**
	 * Each group holds its children in shllist, and the click handler reads the child's sId from
	 * there. The cast to ArrayList holds because this field is created as one.
	 */
	private List<ShanghanlunYaoweiCatalogue> list;
	private ShanghanlunYaoweiAdapter adapter;
	private String title;
	private String pId;
	/**
	 * This field is assigned in initData after the span lookup that reads it is installed, so it
	 * must be set before the first layout pass asks for span sizes.
	 */
	private RecyclerViewExpandableManager recyclerViewExpandableManager;

	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_primary_page, viewGroup, false);
	}

	@Override
	protected void initData() {
		pId = getArguments().getString("pId", "0");
		title = getArguments().getString("title");
		list = new ArrayList<>();
		adapter = new ShanghanlunYaoweiAdapter(list);

		// Group headers fill the whole row of four. Each child takes one of the four spans.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The position is the flat adapter position, and the manager decides from it
				// whether the row is a group header.
				boolean isGroupItem = recyclerViewExpandableManager.isGroup(position);
				return (isGroupItem) ? 4 : 1;
			}
		});

		recyclerView.setLayoutManager(layoutManager);

		recyclerViewExpandableManager = new RecyclerViewExpandableManager();
		// The adapter is passed only to this attach call; unlike the list fragments, this fragment
		// makes no setAdapter call of its own.
		recyclerViewExpandableManager.attachRecyclerView(recyclerView, adapter);
		recyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.wider_item_decoration), false));
	}

	@Override
	protected void initWidget(View parentView) {
		fillUI();
		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				Intent intent = new Intent(getActivity(), ShanghanlunYaoweiDetailActivity.class);
				// position1 and position2 carry the group index and child index within catalogue.
				intent.putExtra("sId", list.get(groupPosition).shllist.get(childPosition).sId);
				// Unlike the flat list fragments, this intent also carries flag 2 and a second
				// index, and the title gets a fixed prefix.
				intent.putExtra("type", Constants.INTENT_TYPE_NORMAL);
				intent.putExtra("title","伤寒论 - "+title);
				intent.putExtra("catalogue", (ArrayList<ShanghanlunYaoweiCatalogue>) list);
				intent.putExtra("flag", 2);
				intent.putExtra("position1", groupPosition);
				intent.putExtra("position2", childPosition);
				startActivity(intent);
			}
		});

	}


	private void fillUI() {
		showProgressDialog();
		HttpParams params = new HttpParams();
		params.put("pId", pId);
		// typeId is fixed at "0" and only pId varies; pId is passed both as its own argument and
		// inside params.
		params.put("typeId", "0");
		ShanghanlunService.getInstance().getYaoweiCatalogue(pId, params, new HttpResponseHandler<List<ShanghanlunYaoweiCatalogue>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<ShanghanlunYaoweiCatalogue> items) {
				list.addAll(items);
				// The adapter learns of the new groups before any expandGroup call refers to them
				// by index.
				adapter.notifyDataSetChanged();
				// This expands indexes 0 to items.size() - 1. Those match the new groups only
				// if list was empty before addAll. With 3 groups already present and 2 arriving,
				// groups 0 and 1 expand, not 3 and 4.
				for (int i = 0; i < items.size(); i++) {
					recyclerViewExpandableManager.expandGroup(i);
				}
				dismissProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});
	}
}
