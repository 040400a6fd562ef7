/*
 * Shows the details of one formula. loadData takes the entry id from the catalogue position in
 * normal mode, or from fyId in search mode, and requests the formula from FangyaoService. On
 * success it adds one title/content row per field to the shared content layout. The rows appear in
 * the same order as the setData calls.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.FangyaoFangji;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.FangyaoService;
import com.rennevan.read.classic.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;

public class FangyaoFangjiDetailActivity extends FangyaoDetailActivity {

	private static final String mPageName = FangyaoFangjiDetailActivity.class
			.getName();

	private LayoutInflater inflater;

	@Override
	public void initData() {
		super.initData();
		// setData uses the inflater, so it is created here, before any load can run.
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// Only the labels of the inherited paging buttons change; their click handling stays in
		// the base class.
		last.setText("上一方");
		next.setText("下一方");
	}

	@Override
	protected void loadData(int position1, int position2) {
		showProgressDialog();
		// Earlier rows are cleared so that paging replaces the content instead of adding to it.
		layout.removeAllViews();
		int typeId = fyId;
		HttpParams params = new HttpParams();
		if (type == Constants.INTENT_TYPE_NORMAL) {
			typeId = list.get(position1).fyChildren.get(position2).fyId;
		} else if (type == Constants.INTENT_TYPE_SEARCH) {
			typeId = fyId;
		}
		// The resolved id is sent as pId and also passed as the first argument, together with a
		// fixed typeId of "1".
		params.put("pId", typeId + "");
		params.put("typeId", "1");
		FangyaoService.getInstance().getFangjiDetail(typeId + "", params,
				new HttpResponseHandler<FangyaoFangji>() {

					@Override
					public void onSuccess(FangyaoFangji result) {
						// A null result leaves the layout empty. All three callbacks dismiss the
						// progress dialog.
						if (result != null) {
							// The name row comes from the catalogue entry in normal mode and from
							// the intent's fyName in search mode.
							if (type == Constants.INTENT_TYPE_NORMAL) {
								setData("方名",
										list.get(position1).fyChildren
												.get(position2).fyName);
							} else if (type == Constants.INTENT_TYPE_SEARCH) {
								setData("方名", fyName);
							}
							setData("组成", result.fjFrom);
							setData("功效", result.fjEffect);
							setData("主治", result.fjIndication);
							setData("症状", result.fjSymptom);
							setData("歌诀", result.fjSong);
							setData("出处", result.fjBeginning);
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
		// The row is inflated without a parent and then added, so each call puts one row at the
		// end.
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
		// Page tracking is keyed by this class's name and is paired with onPageEnd in onPause.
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
