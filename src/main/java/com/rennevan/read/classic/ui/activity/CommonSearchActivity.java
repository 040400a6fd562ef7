/*
 * Runs a keyword search and shows the results as an expandable list whose groups all start open,
 * opening a detail screen when a result row is tapped. initWidget builds the list, adapter,
 * divider and expand manager and installs the click handler. getSearchList sends the query through
 * SearchService and refills the shared list from the callback. The same list object is handed to
 * the adapter, read by the click handler and cleared and refilled in place by the search callback.
 * onResume and onPause report page start and end to the analytics agent.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.CommonSearchAdapter;
import com.rennevan.read.classic.domain.CommonSearchVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.SearchService;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.HeaderRecyclerViewExpandableManager;
import com.rennevan.read.classic.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.DensityUtils;

public class CommonSearchActivity extends SearchActivity {
	/**
	 * The fully qualified class name is the page name reported to analytics in onResume and
	 * onPause.
	 */
	private static final String mPageName = CommonSearchActivity.class.getName();
    private CommonSearchAdapter adapter;
    /**
     * Created once in initWidget and never reassigned; the search callback only clears and refills
     * it.
     */
    private List<CommonSearchVO> list;

    /**
     * Takes the adapter in initWidget; the search callback calls it to refresh the list and to
     * expand groups.
     */
    private HeaderRecyclerViewExpandableManager recyclerViewExpandableManager;

	public void initWidget() {
		super.initWidget();
		editText.setHint(getResources().getString(R.string.home_search_hint));//设置输入框的占位字符串
		
		list = new ArrayList<CommonSearchVO>();//创建通用列表列表
		adapter = new CommonSearchAdapter(list);//创建通用适配器
		recycler.setLayoutManager(new LinearLayoutManager(this));//设置布局管理
		DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        recycler.addItemDecoration(decoration);//设置表格线
		recyclerViewExpandableManager  = new HeaderRecyclerViewExpandableManager();//创建表格展开管理类
		recyclerViewExpandableManager.attachRecyclerView(recycler, adapter);//关联RecyclerView
		
        adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {//设置点击事件
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				Intent intent = new Intent();
		        if("0".equals(list.get(groupPosition).sId)){//如果是方药文献，跳转到方药文献详情页
		        	// Only typeIds fy_1, fy_2 and fy_3 get a target; any other typeId returns
		        	// before startActivity, so the tap does nothing.
		        	if("fy_1".equals(list.get(groupPosition).fyList.get(childPosition).typeId)){//方药-中药
		        		intent.setClass(CommonSearchActivity.this, FangyaoZhongyaoDetailActivity.class);
		        		intent.putExtra("title", "方药"+" - "+"中药");
		        	}else if("fy_2".equals(list.get(groupPosition).fyList.get(childPosition).typeId)){//方药-药对
		        		intent.setClass(CommonSearchActivity.this, FangyaoYaoduiDetailActivity.class);
		        		intent.putExtra("title", "方药"+" - "+"药对");
		        	}else if("fy_3".equals(list.get(groupPosition).fyList.get(childPosition).typeId)){//方药-方剂
		        		intent.setClass(CommonSearchActivity.this, FangyaoFangjiDetailActivity.class);
		        		intent.putExtra("title", "方药"+" - "+"方剂");
		        	}else{//未知类型，不跳转
		        		return;
		        	}
		        	// These extras are added only after a typeId matched, since unmatched types
		        	// have already returned.
		        	intent.putExtra("type", Constants.INTENT_TYPE_SEARCH);
		        	intent.putExtra("fyName", list.get(groupPosition).fyList.get(childPosition).fyName);
		        	intent.putExtra("fyId", list.get(groupPosition).fyList.get(childPosition).fyId);
		        }else if("1".equals(list.get(groupPosition).sId)){//如果是针灸文献，跳转到针灸文献详情页
		        	if("zj_1".equals(list.get(groupPosition).zjList.get(childPosition).typeId)){//针灸-经穴
		        		intent.setClass(CommonSearchActivity.this, ZhenjiuJingxueDetailActivity.class);
		        		intent.putExtra("title", "针灸"+" - "+"经穴");
		        	}else if("zj_2".equals(list.get(groupPosition).zjList.get(childPosition).typeId)){//针灸-特定穴
		        		// zj_2 and zj_3 open the same detail activity and differ only in the title
		        		// extra, while zj_1 and zj_10 share the other one.
		        		intent.setClass(CommonSearchActivity.this, ZhenjiuDetailActivity.class);
		        		intent.putExtra("title", "针灸"+" - "+"特定穴");
		        	}else if("zj_3".equals(list.get(groupPosition).zjList.get(childPosition).typeId)){//针灸-歌诀
		        		intent.setClass(CommonSearchActivity.this, ZhenjiuDetailActivity.class);
		        		intent.putExtra("title", "针灸"+" - "+"歌诀");
		        	}else if("zj_10".equals(list.get(groupPosition).zjList.get(childPosition).typeId)){//针灸-十四正经定
		        		intent.setClass(CommonSearchActivity.this, ZhenjiuJingxueDetailActivity.class);
		        		intent.putExtra("title", "针灸"+" - "+"十四正经定");
		        	}else{//未知类型，不跳转
		        		return;
		        	}
		        	intent.putExtra("type", Constants.INTENT_TYPE_SEARCH);
		        	// Acupuncture results pass zId and pId, not the fyName and fyId that the
		        	// formula branch sends.
		        	intent.putExtra("zId", list.get(groupPosition).zjList.get(childPosition).zId);
		        	intent.putExtra("pId", list.get(groupPosition).zjList.get(childPosition).pId);
		        }
		        startActivity(intent);
		    }
		});
	}
	
	@Override
	protected void getSearchList(String text) {
		showProgressDialog();
		HttpParams params = new HttpParams();
		// pId is fixed at "1" and the typed text is sent under typeId.
		params.put("pId", "1");
		params.put("typeId", text);
		SearchService.getInstance().getCommonSearchList(params, new HttpResponseHandler<List<CommonSearchVO>>() {
            @Override
            public void onSuccess(List<CommonSearchVO> result) {
            	if(result != null && result.size() != 0){//如果有数据
            		emptyView.setVisibility(View.GONE);
            		// The list is cleared and refilled rather than replaced, so the adapter and
            		// click handler keep the same object.
            		list.clear();
            		list.addAll(result);
            		recyclerViewExpandableManager.notifyDataSetChanged();
		            // Runs after the change notification, so with three result groups, indices 0,
		            // 1 and 2 are each expanded and every group starts open.
		            for(int i=0; i<list.size(); i++){
		            	recyclerViewExpandableManager.expandGroup(i);//默认展开所有分组
		            }
            	}else{//如果没有数据
            		// A null or empty result empties the list and shows the empty view.
            		emptyView.setVisibility(View.VISIBLE);
            		list.clear();
            		recyclerViewExpandableManager.notifyDataSetChanged();
            	}
            	dismissProgressDialog();
            }

            @Override
            public void onFailure(String strMsg) {
            	// A failure leaves the previous results and empty-view state unchanged.
            	dismissProgressDialog();
            }

            @Override
            public void onFinish() {
            	// onFinish dismisses the dialog too, so it is closed whichever callback ends the
            	// request.
            	dismissProgressDialog();
            }
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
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
