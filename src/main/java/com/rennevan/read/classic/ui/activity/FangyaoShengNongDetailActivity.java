/*
 * Shows the details of one herb. The entry id is taken from the catalogue position or from fyId
 * and fetched through FangyaoService.getZhongYaoDetail. On success eight rows are added, the name
 * followed by seven fields of the result.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.FangyaoZhongyaoVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.FangyaoService;
import com.rennevan.read.classic.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;

public class FangyaoShengNongDetailActivity extends FangyaoDetailActivity {

	private static final String mPageName = FangyaoShengNongDetailActivity.class
			.getName();

	private LayoutInflater inflater;

	@Override
	public void initData() {
		super.initData();
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Only the labels of the paging buttons are set here.
		last.setText("上一篇");
		next.setText("下一篇");
	}

	@Override
	protected void loadData(int position1, int position2) {
		showProgressDialog();
		// The layout is cleared before each load so a new entry replaces the old rows.
		layout.removeAllViews();
		int typeId = fyId;
		HttpParams params = new HttpParams();
		params.put("pId", "1");
		if (type == Constants.INTENT_TYPE_NORMAL) {
			typeId = list.get(position1).fyChildren.get(position2).fyId;
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			typeId = fyId;
		}
		// This request sends a fixed pId of "1" and the resolved id as typeId, which is the
		// reverse of the formula screen.
		params.put("typeId", typeId + "");
		FangyaoService.getInstance().getZhongYaoDetail(typeId + "", params,
				new HttpResponseHandler<FangyaoZhongyaoVO>() {

					@Override
					public void onSuccess(FangyaoZhongyaoVO result) {
						// The name row uses the catalogue entry in normal mode and fyName in
						// search mode; a null result adds no rows.
						if (result != null) {
							if (type == Constants.INTENT_TYPE_NORMAL) {
								setData("药名",
										list.get(position1).fyChildren
												.get(position2).fyName);
							} else if (type == Constants.INTENT_TYPE_SEARCH) {
								setData("药名", fyName);
							}
							setData("性味", result.zyNature);
							setData("归经", result.zyChannels);
							setData("功能", result.zyFun);
							setData("主治", result.zyIndication);
							setData("用量", result.zyLevel);
							setData("忌禁", result.zyTaboo);
							setData("性状", result.zySts);
						}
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

	private void setData(String titleStr, String contentStr) {
		// Each call inflates a row without a parent and appends it, so rows keep the order of the
		// calls.
		View view = inflater.inflate(R.layout.item_zhongyao_detail, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		title.setText(titleStr);
		content.setText(contentStr);
		layout.addView(view);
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
