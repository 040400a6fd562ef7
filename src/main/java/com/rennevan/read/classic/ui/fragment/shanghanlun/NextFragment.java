/*
 * Shows a grouped catalogue fetched from ShanghanlunService.getNextCatalogue in an expandable
 * RecyclerView and opens ShanghanlunNextDetailActivity for a tapped child. initData reads pId and
 * title and wires the list, adapter, divider, animator and expandable manager together. initWidget
 * then starts the fetch and sets the child click listener. When data arrives every group is
 * expanded. The fragment is registered as group-expand listener, but its onGroupExpand does
 * nothing.
 */
package com.rennevan.read.classic.ui.fragment.shanghanlun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.NextAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.activity.ShanghanlunNextDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;
import com.rennevan.read.classic.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class NextFragment extends BaseFragment implements RecyclerViewExpandableManager.OnGroupExpandListener {

	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;

	/**
	 * Shared with the adapter by reference and never reassigned after initData.
	 */
	private List<ShanghanlunNextCatalogue> list;
	private NextAdapter adapter;
	private RecyclerViewExpandableManager recyclerViewExpandableManager;
	
	private int currentGroup = -1;
	private String pId;
	private String title;
	

	@Override
	protected View inflaterView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_primary_page,
				viewGroup, false);
	}

	@Override
	protected void initData() {
		// pId defaults to "0" when absent and title may be null; getArguments() must return a
		// Bundle.
		this.pId = getArguments().getString("pId", "0");
		this.title = getArguments().getString("title");

		list = new ArrayList<ShanghanlunNextCatalogue>();
		adapter = new NextAdapter(list);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		divider.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(getActivity(), 1));
		// One density-independent pixel converted to device pixels, for example about 2 px at
		// density 2.0.
		recyclerView.addItemDecoration(divider);

		GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
		animator.setSupportsChangeAnimations(false);
		recyclerView.setItemAnimator(animator);
		
		recyclerViewExpandableManager = new RecyclerViewExpandableManager();
		recyclerViewExpandableManager.attachRecyclerView(recyclerView, adapter);
		// The adapter is attached through the manager, never via recyclerView.setAdapter in this
		// class.
		recyclerViewExpandableManager.setOnGroupExpandListener(this);
	}

	@Override
	protected void initWidget(View parentView) {
		fillUI();
		
		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				Intent intent = new Intent(getActivity(), ShanghanlunNextDetailActivity.class);
				// Reads the sId of the child at childPosition inside group groupPosition's
				// shllist; the positions must match the current list.
				intent.putExtra("sId", list.get(groupPosition).shllist.get(childPosition).sId);
				intent.putExtra("type", Constants.INTENT_TYPE_NORMAL);
				// Builds the detail title from a fixed Unicode-escaped prefix, " - " and the title
				// argument.
				intent.putExtra("title", "\u4f24\u5bd2\u8bba - " + title);
				// The cast holds because list is always the ArrayList from initData. The catalogue
				// goes with flag 3 and both indices, where the Fangji list sends flag 1.
				intent.putExtra("catalogue", (ArrayList<ShanghanlunNextCatalogue>)list);
				intent.putExtra("flag", 3);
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
		// Requests with pId and a fixed typeId of "1"; every callback dismisses the progress
		// dialog.
		params.put("typeId", "1");

		ShanghanlunService.getInstance().getNextCatalogue(pId, params, new HttpResponseHandler<List<ShanghanlunNextCatalogue>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<ShanghanlunNextCatalogue> items) {
				list.addAll(items);
				adapter.notifyDataSetChanged();
				recyclerViewExpandableManager.expandGroup(0);
				// Runs after notifyDataSetChanged and opens every group from 0 to size-1. With 2
				// groups this expands 0 and 1, and group 0 is already open from the line above.
				for (int i = 0; i < list.size(); i++) {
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
	
	
	/**
	 * Empty, so expanding a group has no effect on the others and currentGroup is never updated
	 * here.
	 */
	@Override
	public void onGroupExpand(int groupPosition, boolean fromUser) {
	}
}
