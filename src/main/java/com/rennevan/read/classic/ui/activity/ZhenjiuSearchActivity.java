/*
 * A search screen for acupuncture content built on SearchActivity. getSearchList sends the typed
 * text through SearchService and replaces the shown results. Tapping a result opens a detail
 * activity chosen by the result's typeId, marked as search mode and given the entry's zId and pId.
 * The result list is created once and handed to the adapter, so each search changes it in place
 * and then notifies the adapter.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ZhenjiuSearchAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.ZhenjiuSearchVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.SearchService;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.DensityUtils;

public class ZhenjiuSearchActivity extends SearchActivity {

	private static final String mPageName = ZhenjiuSearchActivity.class.getName();

	/**
	 * Filled only by getSearchList and read by the click handler through the tapped position.
	 */
	private List<ZhenjiuSearchVO> list;
	private ZhenjiuSearchAdapter adapter;
	
	@Override
	public void initWidget() {
		super.initWidget();
		editText.setHint("搜索经穴、特定穴、歌诀");
		list = new ArrayList<>();
		adapter = new ZhenjiuSearchAdapter(list);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
		recycler.addItemDecoration(decoration);
		recycler.setAdapter(adapter);

		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent();
				// zj_1 and zj_10 open the meridian/acupoint detail, while zj_2 and zj_3 open
				// ZhenjiuDetailActivity. An unknown typeId returns without starting anything. The
				// titles keep the "针灸 - ..." form that the detail page's share action splits on.
				if ("zj_1".equals(list.get(position).typeId)){//经穴
					intent.setClass(ZhenjiuSearchActivity.this, ZhenjiuJingxueDetailActivity.class);
					intent.putExtra("title", "针灸 - 经穴");
				}else if ("zj_2".equals(list.get(position).typeId)){//特定穴
					intent.setClass(ZhenjiuSearchActivity.this, ZhenjiuDetailActivity.class);
					intent.putExtra("title", "针灸 - 特定穴");
				}else if ("zj_3".equals(list.get(position).typeId)){//歌诀
					intent.setClass(ZhenjiuSearchActivity.this, ZhenjiuDetailActivity.class);
					intent.putExtra("title", "针灸 - 歌诀");
				}else if ("zj_10".equals(list.get(position).typeId)){//十四正经
					intent.setClass(ZhenjiuSearchActivity.this, ZhenjiuJingxueDetailActivity.class);
					intent.putExtra("title", "针灸 - 十四正经定");
				}else{
					return;
				}
				intent.putExtra("type", Constants.INTENT_TYPE_SEARCH);
				intent.putExtra("zId", list.get(position).zId);
				// The detail page compares this to "-1" to decide between the meridian page and
				// the acupoint page, and uses it to name the acupoint's image.
				intent.putExtra("pId", list.get(position).pId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void getSearchList(String text){
		showProgressDialog();
		HttpParams params = new HttpParams();
        // pId is always "1" here, and the typed text is sent under the typeId key.
        params.put("pId", "1");
        params.put("typeId", text);
        
        SearchService.getInstance().getZhenjiuSearchList(params, new HttpResponseHandler<List<ZhenjiuSearchVO>>() {

			@Override
			public void onSuccess(List<ZhenjiuSearchVO> results) {
				// Empty or null results empty the list and show the empty view.
				if(results == null || results.size() == 0){
					emptyView.setVisibility(View.VISIBLE);
					list.clear();
					adapter.notifyDataSetChanged();
				}else{
					emptyView.setVisibility(View.GONE);
					// The list is cleared before adding, so results from an earlier search never
					// mix with the new ones.
					list.clear();
					list.addAll(results);
					adapter.notifyDataSetChanged();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String strMsg) {
				// On failure the previous results and empty-view state are left as they were.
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
