/*
 * Runs searches over herbs, herb pairs and formulas and lists the results. getSearchList sends the
 * keyword through SearchService and replaces the shared result list in place. Tapping a row opens
 * the detail screen that matches the entry's typeId, in search mode.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.FangyaoSearchAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.SearchService;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.DensityUtils;

public class FangyaoSearchActivity extends SearchActivity {

	private static final String mPageName = FangyaoSearchActivity.class
			.getName();

	private FangyaoSearchAdapter adapter;
	private List<FangyaoVO> list;

	@Override
	public void initWidget() {
		super.initWidget();

		editText.setHint("搜索中药、药对、方剂");

		// The adapter holds this same list instance. Updates clear and refill it and then notify,
		// so replacing the field would leave the adapter showing stale data.
		list = new ArrayList<FangyaoVO>();
		adapter = new FangyaoSearchAdapter(list);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL);
		itemDecoration.setDrawable(getResources()
				.getDrawable(R.drawable.divider),
				DensityUtils.dip2px(this, 1));
		recycler.addItemDecoration(itemDecoration);
		recycler.setAdapter(adapter);

		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent();
				// typeId "fy_1", "fy_2" or "fy_3" picks the detail screen and its title. Each
				// title has the form "X - Y", which the detail screen splits when sharing. Rows of
				// any other typeId ignore the tap.
				if ("fy_1".equals(list.get(position).typeId)) {
					intent.setClass(FangyaoSearchActivity.this,
							FangyaoZhongyaoDetailActivity.class);
					intent.putExtra("title", "方药 - 中药");
				} else if ("fy_2".equals(list.get(position).typeId)) {
					intent.setClass(FangyaoSearchActivity.this,
							FangyaoYaoduiDetailActivity.class);
					intent.putExtra("title", "方药 - 药对");
				} else if ("fy_3".equals(list.get(position).typeId)) {
					intent.setClass(FangyaoSearchActivity.this,
							FangyaoFangjiDetailActivity.class);
					intent.putExtra("title", "方药 - 方剂");
				} else {
					return;
				}
				// No catalogue or positions are sent, so the detail screen's positions default to
				// -1 and it loads by fyId.
				intent.putExtra("type", Constants.INTENT_TYPE_SEARCH);
				intent.putExtra("fyName", list.get(position).fyName);
				intent.putExtra("fyId", list.get(position).fyId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void getSearchList(String keyWord) {
		showProgressDialog();
		HttpParams params = new HttpParams();
		// The keyword is sent under "typeId" with a fixed pId of "1".
		params.put("pId", "1");
		params.put("typeId", keyWord);
		SearchService.getInstance().getFangyaoSearchList(params,
				new HttpResponseHandler<List<FangyaoVO>>() {

					@Override
					public void onSuccess(List<FangyaoVO> data) {
						// A null or empty result empties the list and shows the empty view.
						if (data == null || data.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							list.clear();
							adapter.notifyDataSetChanged();
						} else {
							emptyView.setVisibility(View.GONE);
							list.clear();
							list.addAll(data);
							adapter.notifyDataSetChanged();
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(String errorInfo) {
						// On failure the previous results and the empty-view state stay as they
						// were.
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
