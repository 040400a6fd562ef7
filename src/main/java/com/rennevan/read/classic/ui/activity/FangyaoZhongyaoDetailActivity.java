/*
 * Shows the detail of one common herb as a stack of label and value rows below the paging buttons
 * inherited from FangyaoDetailActivity. loadData picks the herb id either from the grouped
 * catalogue list or from the id passed in for a search, then requests the record through
 * FangyaoService. On success it appends one inflated row per field through setData. setData uses
 * the inflater created in initData, so rows can only be built after initData has run.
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

/**
 * 常见药材详情 
 */
public class FangyaoZhongyaoDetailActivity extends FangyaoDetailActivity {
	private static final String mPageName = FangyaoZhongyaoDetailActivity.class.getName();
	
	private LayoutInflater inflater;
	
	@Override
	public void initData() {
		super.initData();
		// Kept for setData, which inflates a fresh row for every field on every load.
		inflater = LayoutInflater.from(this);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Relabels the inherited paging buttons for herbs.
		last.setText("上一药");
		next.setText("下一药");
	}
	
	@Override
	protected void loadData(int position1,int position2) {
		showProgressDialog();
        // Drops the rows of the herb shown before, so rows from two herbs never pile up in one
        // layout.
        layout.removeAllViews();
        // Defaults to the id passed in, which any type other than normal or search keeps.
        int typeId = fyId;
        HttpParams params = new HttpParams();
        params.put("pId", "1");
        if(type == Constants.INTENT_TYPE_NORMAL){
        	// Normal browsing: position1 selects the group and position2 the child within it, so
        	// (0, 2) takes the third herb of the first group.
        	typeId = list.get(position1).fyChildren.get(position2).fyId;
        }else if(type == Constants.INTENT_TYPE_SEARCH){
        	typeId = fyId;
        }
        params.put("typeId", ""+typeId);
        FangyaoService.getInstance().getZhongYaoDetail(""+typeId, params, new HttpResponseHandler<FangyaoZhongyaoVO>() {
        	@Override
        	public void onSuccess(FangyaoZhongyaoVO result) {
        		if(null!=result){
        			// The name row always comes first and is taken from the catalogue or search
        			// data, not from the response.
        			if(type == Constants.INTENT_TYPE_NORMAL){
                		setData("药名", list.get(position1).fyChildren.get(position2).fyName);
                	}else if(type == Constants.INTENT_TYPE_SEARCH){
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
        		// The dialog is dismissed from success, failure and finish alike, so it closes
        		// whichever of these callbacks the handler fires.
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
	
	private void setData(String title, String content) {
		// Inflated with no parent and then appended, so each call adds one row to the end of
		// layout in call order.
		View view = inflater.inflate(R.layout.item_zhongyao_detail, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.content)).setText(content);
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
