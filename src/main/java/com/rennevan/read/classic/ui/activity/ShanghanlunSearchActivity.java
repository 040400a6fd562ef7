/*
 * Searches the Shanghanlun for clauses, formulas and herbs and shows the hits as an expandable
 * list of groups. initWidget sets the hint, the divider and the expandable manager, and adds a
 * click listener that opens the matching detail screen. getSearchList sends the query, then
 * rebuilds the groups: a type 0 group from shlList and a type 1 group from shlTwList. It expands
 * every group and shows or hides the empty view.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunSearchAdapter;
import com.rennevan.read.classic.domain.ShanghanlunSearchVO;
import com.rennevan.read.classic.domain.ShanghanlunSuperSearchVO;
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

public class ShanghanlunSearchActivity extends SearchActivity{
	private static final String mPageName = ShanghanlunSearchActivity.class.getName();
	
	private HeaderRecyclerViewExpandableManager recyclerViewExpandableManager;
	/**
	 * Holds the groups shown by the adapter. It is cleared and refilled in place, so the adapter
	 * keeps its reference.
	 */
	private List<ShanghanlunSuperSearchVO> list ;
	private ShanghanlunSearchAdapter adapter;
	@Override
	public void initWidget() {
		super.initWidget();
		editText.setHint("搜索伤寒论-条文、方剂、药味");
		list = new  ArrayList<>();
		adapter = new ShanghanlunSearchAdapter(list);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		// The divider is 1 dp, converted to pixels for the current screen density.
		decoration.setDrawable(getResources().getDrawable(R.drawable.divider),DensityUtils.dip2px(this, 1));
		recycler.addItemDecoration(decoration);
		recyclerViewExpandableManager = new HeaderRecyclerViewExpandableManager();
		recyclerViewExpandableManager.attachRecyclerView(recycler, adapter);
		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
			
			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				// "0"代表搜索结果
				if(1== list.get(groupPosition).type){
						return ;
				}else{
					Intent intent = new Intent();
					// The child's typeId selects the screen: sh_1 opens the original text, sh_2 a
					// formula and sh_3 a herb, and any other value does nothing. Each title keeps
					// the " - " that the detail screens split on when sharing.
					if("sh_1".equals(list.get(groupPosition).shanghanluns.get(childPosition).typeId)){
						intent.setClass(ShanghanlunSearchActivity.this, ShanghanlunYuanwenDetailActivity.class);
						intent.putExtra("title", "伤寒论 - 原文");
					}else if("sh_2".equals(list.get(groupPosition).shanghanluns.get(childPosition).typeId)){
						intent.setClass(ShanghanlunSearchActivity.this, ShanghanlunFangjiDetailActivity.class);
						intent.putExtra("title", "伤寒论 - 方剂");
					}else if("sh_3".equals(list.get(groupPosition).shanghanluns.get(childPosition).typeId)){
						intent.setClass(ShanghanlunSearchActivity.this, ShanghanlunYaoweiDetailActivity.class);
						intent.putExtra("title", "伤寒论 - 药味");
					}else{
						return ;
					}
					intent.putExtra("type", Constants.INTENT_TYPE_SEARCH);//无返回目录
					// In search mode the detail screens load this sId instead of reading an id
					// from a catalogue position.
					intent.putExtra("sId", list.get(groupPosition).shanghanluns.get(childPosition).sId);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void getSearchList(String text) {
		showProgressDialog();
		HttpParams params = new HttpParams();
		// pId is fixed at "1", and the query text travels in typeId.
		params.put("pId", "1");
		params.put("typeId", text);
		SearchService.getInstance().getShanghanlunSearchList(params, new HttpResponseHandler<ShanghanlunSearchVO>() {
			
			@Override
			public void onSuccess(ShanghanlunSearchVO result) {
				// A null response empties the list and shows the empty view.
				if(result == null){
					emptyView.setVisibility(View.VISIBLE);
					list.clear();
					recyclerViewExpandableManager.notifyDataSetChanged();
				}else{
					// The groups are rebuilt from scratch and each is added only when its source
					// is non-empty, so there are zero, one or two groups. If shlList is empty but
					// shlTwList has hits, the type 1 group is at index 0.
					list.clear();
					if(result.shlList!=null && result.shlList.size()>0){
						ShanghanlunSuperSearchVO vo = new ShanghanlunSuperSearchVO();
						vo.type = 0;
						vo.title = "结果";
						vo.shanghanluns = result.shlList;
						list.add(vo);
					}
					if(result.shlTwList!=null && result.shlTwList.size()>0){
						ShanghanlunSuperSearchVO vo = new ShanghanlunSuperSearchVO();
						vo.type = 1;
						vo.title = "所在条文";
						vo.contentVOs = result.shlTwList;
						list.add(vo);
					}
					
					recyclerViewExpandableManager.notifyDataSetChanged();
					// Group 0 is expanded here, and the loop below expands every group again,
					// including group 0.
					if(result.shlList!=null && result.shlList.size()>0){
						recyclerViewExpandableManager.expandGroup(0);
					}
					// After a non-null response the empty view follows the group count: with no
					// groups it stays visible, otherwise it is hidden.
					if(list.size()>0){
						emptyView.setVisibility(View.GONE);
						for(int i = 0; i < list.size(); i++){
							recyclerViewExpandableManager.expandGroup(i);
						}
					}else{
						emptyView.setVisibility(View.VISIBLE);
					}
					
				}
				// The dialog is dismissed in every callback, so it closes on success and on
				// failure.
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
