/*
 * Shows a flat catalogue fetched from NeijingService in a RecyclerView and opens
 * NeijingDetailActivity for a tapped row. initData reads pId and title, builds the list and
 * adapter, and attaches them with a one-pixel divider. initWidget starts the fetch in fillUI and
 * sets the row click listener. Fetched items are appended to the list instance the adapter holds,
 * and notifyDataSetChanged makes them visible.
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
import com.rennevan.read.classic.adapter.NeijingCatalogueAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.NeijingService;
import com.rennevan.read.classic.ui.activity.NeijingDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class SimpleListFragment extends BaseFragment {

	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;

	/**
	 * Shared with the adapter by reference and never reassigned after initData.
	 */
	private List<NeijingCatalogueVO> list;
	private NeijingCatalogueAdapter adapter;

	private String pId;
	private String title;

	@Override
	protected View inflaterView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_primary_page, viewGroup, false);
	}

	@Override
	protected void initData() {
		// pId defaults to "0" when absent, title stays null, and a missing arguments Bundle would
		// fail here.
		this.pId = getArguments().getString("pId", "0");
		this.title = getArguments().getString("title");

		list = new ArrayList<NeijingCatalogueVO>();
		adapter = new NeijingCatalogueAdapter(list);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		divider.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(getActivity(), 1));
		recyclerView.addItemDecoration(divider);

		// Unlike the expandable lists, the adapter is set on the RecyclerView directly, with no
		// expandable manager.
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initWidget(View parentView) {
		fillUI();
		
		// The position passed to onItemClick is used directly as an index into list.
		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(), NeijingDetailActivity.class);
				intent.putExtra("njId", list.get(position).njId);
				intent.putExtra("title", title);
				// The cast holds because list is always the ArrayList created in initData. Only a
				// single index, position1, is sent, with no flag or position2 extras.
				intent.putExtra("catalogue", (ArrayList<NeijingCatalogueVO>)list);
				intent.putExtra("position1", position);
				startActivity(intent);
			}
		});
	}

	private void fillUI() {
		// Requests with pId and a fixed typeId of "0"; the dialog is dismissed in each callback.
		showProgressDialog();

		HttpParams params = new HttpParams();
		params.put("pId", pId);
		params.put("typeId", "0");

		NeijingService.getInstance().getCatalogue(pId, params, new HttpResponseHandler<List<NeijingCatalogueVO>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<NeijingCatalogueVO> items) {
				// Appends to the existing list, so a repeated fetch would show each item twice.
				list.addAll(items);
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});
	}
}
