/*
 * Shows the details of one herb pair. The id is taken from the catalogue position or from fyId and
 * fetched through FangyaoService.getYaoduiDetail. Instead of building rows, it inflates a fixed
 * layout into the content area and fills four text fields.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.FangyaoYaoduiVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.FangyaoService;
import com.rennevan.read.classic.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;

public class FangyaoYaoduiDetailActivity extends FangyaoDetailActivity {

	private static final String mPageName = FangyaoYaoduiDetailActivity.class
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
		last.setText("上一对");
		next.setText("下一对");
	}

	@Override
	protected void loadData(int position1, int position2) {
		showProgressDialog();
		// Clearing first keeps a single copy of the inflated layout, so the id lookups below find
		// the new views.
		layout.removeAllViews();
		int typeId = fyId;
		HttpParams params = new HttpParams();
		params.put("pId", "1");
		if (type == Constants.INTENT_TYPE_NORMAL) {
			typeId = list.get(position1).fyChildren.get(position2).fyId;
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			typeId = fyId;
		}
		// The resolved id is sent as typeId with a fixed pId of "1".
		params.put("typeId", typeId);
		FangyaoService.getInstance().getYaoduiDetail(typeId + "", params,
				new HttpResponseHandler<FangyaoYaoduiVO>() {

					@Override
					public void onSuccess(FangyaoYaoduiVO result) {
						if (result != null) {
							// When attachToRoot is true, inflate returns the parent layout, so the
							// findViewById calls below search the whole content area.
							View view = inflater.inflate(
									R.layout.layout_fangyao_yaodui_detail,
									layout, true);
							TextView content1 = (TextView) view
									.findViewById(R.id.content1);
							// content1 shows the pair's name, taken from the catalogue in normal
							// mode or from fyName in search mode.
							if (type == Constants.INTENT_TYPE_NORMAL) {
								content1.setText(list.get(position1).fyChildren
										.get(position2).fyName);
							} else if (type == Constants.INTENT_TYPE_SEARCH) {
								content1.setText(fyName);
							}

							TextView content2 = (TextView) view
									.findViewById(R.id.content2);
							// content2 to content4 are filled from the result's ydFun, ydWyFun and
							// ydUsage fields, in that order.
							content2.setText(result.ydFun);

							TextView content3 = (TextView) view
									.findViewById(R.id.content3);
							content3.setText(result.ydWyFun);

							TextView content4 = (TextView) view
									.findViewById(R.id.content4);
							content4.setText(result.ydUsage);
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

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is keyed by this class's name and ended in onPause.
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
