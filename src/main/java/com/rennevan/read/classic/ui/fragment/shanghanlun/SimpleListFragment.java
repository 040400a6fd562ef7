/*
 * Shows a vertical list, with dividers, of JinkuiYaolueVO catalogue entries that
 * ShanghanlunService.getZiliaoCatalogue fetches for the pId and type arguments. initData reads the
 * arguments and builds the empty list, the adapter and the RecyclerView. initWidget then starts
 * the request and wires up item clicks, so it depends on initData having run first. The success
 * callback appends into the same list the adapter holds. A click passes that whole list and the
 * tapped index to JinKuiYaoLueDetailActivity.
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
import com.rennevan.read.classic.adapter.ShanghanlunjinkuiAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.JinkuiYaolueVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.activity.JinKuiYaoLueDetailActivity;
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
	 * The adapter, the request callback and the click handler all share this list. It is created
	 * as an ArrayList, and the cast in the click handler relies on that.
	 */
	private List<JinkuiYaolueVO> list;
	private ShanghanlunjinkuiAdapter adapter;
	private String title;
	private String pId;
	private String typeId;

	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_primary_page, viewGroup, false);
	}

	@Override
	protected void initData() {
		// getArguments must be non-null here. pId falls back to "0", while title and typeId have
		// no default and are null when absent.
		pId=getArguments().getString("pId","0");
		title=getArguments().getString("title");
		typeId=getArguments().getString("type");
		list = new ArrayList<>();
		adapter = new ShanghanlunjinkuiAdapter(list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		// The divider is one dp thick, converted to pixels for the screen density; at density 3.0
		// that gives 3 px.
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
				Intent intent = new Intent(getActivity(), JinKuiYaoLueDetailActivity.class);
				intent.putExtra("title", title);
				// The title goes through without a prefix, and the tapped position indexes list
				// directly to pick the jId sent as sId.
				intent.putExtra("sId", list.get(position).jId);
				intent.putExtra("catalogue", (ArrayList<JinkuiYaolueVO>) list);
				intent.putExtra("position1", position);
				startActivity(intent);

			}
		});
	}

	private void fillUI() {
		// The onFailure, onSuccess and onFinish callbacks each dismiss the dialog, so it closes
		// whichever of them the handler invokes.
		showProgressDialog();
		HttpParams params = new HttpParams();
		params.put("pId", pId);
		params.put("typeId", typeId);
		ShanghanlunService.getInstance().getZiliaoCatalogue(typeId,pId, params, new HttpResponseHandler<List<JinkuiYaolueVO>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<JinkuiYaolueVO> jinkuiYaolueVOs) {
				// New entries are appended to what is already there rather than replacing it, then
				// the adapter is told to redraw.
				list.addAll(jinkuiYaolueVOs);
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
