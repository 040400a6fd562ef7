/*
 * Shows a vertical list, with dividers, of Shanghanlun entries that getYuanwenCatalogue fetches
 * for the pId argument. initData reads the arguments and prepares the empty list, the adapter and
 * the RecyclerView. initWidget, which needs that adapter, starts the request and registers the
 * click handler. Results are appended into the shared list. A tap sends the whole list, the tapped
 * index and its sId to ShanghanlunYuanwenDetailActivity.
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
import com.rennevan.read.classic.adapter.ShanghanlunYuanwenAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.activity.ShanghanlunYuanwenDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class YuanwenFragment extends BaseFragment {

	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;

	/**
	 * The adapter, the callback and the click handler all share this list. It is built as an
	 * ArrayList, which the cast in the click handler depends on.
	 */
	private List<Shanghanlun> list;
	private ShanghanlunYuanwenAdapter adapter;
	private String title;
	private String pId;

	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_primary_page, viewGroup, false);
	}

	@Override
	protected void initData() {
		// Arguments must be present. pId defaults to "0", and title has no default.
		pId = getArguments().getString("pId", "0");
		title = getArguments().getString("title");
		list = new ArrayList<>();
		adapter = new ShanghanlunYuanwenAdapter(list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		// The divider is one dp, converted to pixels; at density 2.0 it draws 2 px.
		decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(getActivity(), 1));
		recyclerView.addItemDecoration(decoration);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initWidget(View parentView) {
		fillUI();
		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(), ShanghanlunYuanwenDetailActivity.class);
				intent.putExtra("type", Constants.INTENT_TYPE_NORMAL);
				// The position indexes list directly. Only position1 is sent, since this list has
				// no groups, and the title gets the same fixed prefix as YaoweiFragment.
				intent.putExtra("sId", list.get(position).sId);
				intent.putExtra("title","伤寒论 - "+title);
				intent.putExtra("catalogue", (ArrayList<Shanghanlun>) list);
				intent.putExtra("position1", position);
				startActivity(intent);

			}
		});
	}

	private void fillUI() {
		showProgressDialog();
		HttpParams params = new HttpParams();
		params.put("pId", pId);
		// typeId is always "0" here; pId is sent both as a parameter and as the service argument.
		params.put("typeId", "0");
		ShanghanlunService.getInstance().getYuanwenCatalogue(pId, params, new HttpResponseHandler<List<Shanghanlun>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<Shanghanlun> items) {
				// Entries are appended, not replaced, and each of the three callbacks closes the
				// progress dialog.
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
