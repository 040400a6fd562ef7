/*
 * Loads a one-level catalogue for a parent id into a vertical list and opens the detail screen for
 * whichever entry is tapped. initData reads the arguments and binds an empty list to the adapter
 * and the RecyclerView. initWidget starts the request and installs the tap handler. fillUI appends
 * results to the shared list, and a tap sends zId, a prefixed title, the normal intent type, the
 * full list and the position to the detail activity.
 */
package com.rennevan.read.classic.ui.fragment.zhenjiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ZhenjiuSimpleAdatper;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.ZhenjiuVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ZhenjiuService;
import com.rennevan.read.classic.ui.activity.ZhenjiuDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/***
 * @explain 列表界面
 *
 */
public class SimpleListFragment extends BaseFragment{


	@BindView(id = R.id.recycler)
	private RecyclerView recyclerView;
	private ZhenjiuSimpleAdatper adapter;
	/**
	 * This list is shared with the adapter, so it is filled in place and the adapter is then
	 * notified.
	 */
	private List<ZhenjiuVO> list;
	
	private String pId;
	private String title;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_primary_page, container,
				false);
	}

	@Override
	protected void initData() {
			
		
		// Needs the arguments to be present. An absent pId defaults to "0" before it is sent.
		pId = getArguments().getString("pId","0");
		title = getArguments().getString("title");
		
		list=new ArrayList<ZhenjiuVO>();
		adapter = new ZhenjiuSimpleAdatper(list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration itemDecoration = new DividerItemDecoration(
				getActivity(), LinearLayoutManager.VERTICAL);
		// The divider is 1 dp tall, converted to pixels for the device density.
		itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(getActivity(), 1));
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initWidget(View parentView) {
		
		// Runs after initData, whose adapter is used just below.
		fillUI();
		

		// 点击事件
		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
					
					// Every entry opens the detail screen; there is no clickSts check here.
					Intent intent = new Intent(getActivity(), ZhenjiuDetailActivity.class);
					// position is an index straight into list, so adapter rows must keep list
					// order.
					intent.putExtra("zId", list.get(position).zId);
					intent.putExtra("title", "针灸 - "+title);
					// The type extra is always Constants.INTENT_TYPE_NORMAL from this list.
					intent.putExtra("type", Constants.INTENT_TYPE_NORMAL);
					// The cast holds because list was created as an ArrayList in initData.
					intent.putExtra("catalogue", (ArrayList<ZhenjiuVO>)list);
					
					intent.putExtra("position1", position);
					
					startActivity(intent);
			}
		});
		
	}

	private void fillUI() {
		
		
		showProgressDialog();
		
		
		HttpParams params =  new HttpParams();
		params.put("pId",pId);
		// The request always sends typeId "0".
		params.put("typeId", "0");

		ZhenjiuService.getInstance().getCatalogue(pId, params, new HttpResponseHandler<List<ZhenjiuVO>>() {
			
			@Override
			public void onFailure(String strMsg) {
				
				// On failure nothing is added, so the list stays empty.
				dismissProgressDialog();
			}
			
			@Override
			public void onSuccess(List<ZhenjiuVO> items) {
				// New items go after any that are already in the list.
				list.addAll(items);
				adapter.notifyDataSetChanged();
				// 显示数据
				dismissProgressDialog();
				
			}
			
			@Override
			public void onFinish() {
				
				// The dialog is dismissed in each callback, so it closes no matter which one runs.
				dismissProgressDialog();
			}
			
		});
		
	}
}
