/*
 * Shows a two-level catalogue fetched from NeijingService in an expandable RecyclerView and opens
 * NeijingDetailActivity for a tapped child entry. initData reads the pId and title arguments and
 * wires the list, adapter, divider, animator and expandable manager together. initWidget then
 * starts the fetch in fillUI and installs the child click listener. Fetched groups are appended to
 * the one list instance the adapter holds, so they appear after notifyDataSetChanged. The fragment
 * is its own group-expand listener and records the last expanded group in currentGroup, so
 * expanding a different group collapses the previous one.
 */
package com.rennevan.read.classic.ui.fragment.neijing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.NeijingMultiCatalogueAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.NeijingService;
import com.rennevan.read.classic.ui.activity.NeijingDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class ExpandableListFragment extends BaseFragment implements RecyclerViewExpandableManager.OnGroupExpandListener {

	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;

	/**
	 * Shared with the adapter by reference and never reassigned after initData, so every change to
	 * it has to go through this same instance.
	 */
	private List<NeijingMultiCatalogueVO> list;
	private NeijingMultiCatalogueAdapter adapter;
	private RecyclerViewExpandableManager recyclerViewExpandableManager;
	
	/**
	 * Index of the group last reported as expanded, or -1 before any expansion has been reported.
	 */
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
		// pId falls back to "0" when the argument is absent, while title stays null;
		// getArguments() is dereferenced directly, so the fragment needs an arguments Bundle.
		this.pId = getArguments().getString("pId", "0");
		this.title = getArguments().getString("title");

		list = new ArrayList<NeijingMultiCatalogueVO>();
		adapter = new NeijingMultiCatalogueAdapter(list);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		// The divider is one density-independent pixel converted to device pixels, for example
		// about 3 px on a screen with density 3.0.
		divider.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(getActivity(), 1));
		recyclerView.addItemDecoration(divider);

		GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
		// Change animations are switched off on this animator, so item change notifications are
		// not animated.
		animator.setSupportsChangeAnimations(false);
		recyclerView.setItemAnimator(animator);
		
		recyclerViewExpandableManager = new RecyclerViewExpandableManager();
		// The adapter is handed to attachRecyclerView and is never passed to
		// recyclerView.setAdapter in this class.
		recyclerViewExpandableManager.attachRecyclerView(recyclerView, adapter);
		recyclerViewExpandableManager.setOnGroupExpandListener(this);
	}

	@Override
	protected void initWidget(View parentView) {
		// Uses list, adapter and the manager created in initData, so initData has to have run
		// first.
		fillUI();
		
		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				Intent intent = new Intent(getActivity(), NeijingDetailActivity.class);
				// Looks up the group in list and then its njbbDetail child, so the adapter's
				// positions must still match list when the click arrives.
				intent.putExtra("njId", list.get(groupPosition).njbbDetail.get(childPosition).njId);
				intent.putExtra("title", title);
				// The cast holds because initData always stores an ArrayList in list. The whole
				// catalogue travels as a Serializable extra, together with the clicked group and
				// child indices as position1 and position2.
				intent.putExtra("catalogue", (ArrayList<NeijingMultiCatalogueVO>)list);
				intent.putExtra("flag", 1);
				intent.putExtra("position1", groupPosition);
				intent.putExtra("position2", childPosition);
				startActivity(intent);
			}
		});
	}

	
	private void fillUI() {
		// Shows the progress dialog, then requests the catalogue with pId and a fixed typeId of
		// "1"; each callback dismisses the dialog.
		showProgressDialog();

		HttpParams params = new HttpParams();
		params.put("pId", pId);
		params.put("typeId", "1");

		NeijingService.getInstance().getMultiCatalogue(pId, params, new HttpResponseHandler<List<NeijingMultiCatalogueVO>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<NeijingMultiCatalogueVO> items) {
				// Appends rather than replaces, so calling fillUI a second time would add the same
				// groups again.
				list.addAll(items);
				adapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so that group 0 already exists in the adapter
				// when it is opened.
				recyclerViewExpandableManager.expandGroup(0);
				dismissProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});
	}
	
	
	/**
	 * Example: with currentGroup at -1, expanding group 2 collapses nothing and sets it to 2.
	 * Expanding group 5 next collapses 2 and sets 5, and expanding 5 again collapses nothing.
	 * fromUser is not checked, so programmatic expansions count the same.
	 */
	@Override
	public void onGroupExpand(int groupPosition, boolean fromUser) {
		// keep only one group expanded at a time
		if (currentGroup != -1 && currentGroup != groupPosition) {
			recyclerViewExpandableManager.collapseGroup(currentGroup);
		}
		currentGroup = groupPosition;
	}
}
