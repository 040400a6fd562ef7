/*
 * Shows one formula entry from the Shanghanlun catalogue as a header of labelled rows above an
 * expandable list. initData builds an empty vertical header and an adapter over an empty list, and
 * the manager links both to the inherited recycler. loadData picks the entry id, fetches the
 * detail, writes name, composition and dosage rows into the header, and fills the list only when
 * the entry has articles. share takes its text from the catalogue rather than the loaded data, and
 * the resume and pause hooks report page timing to Umeng analytics.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunFangjiDetailAdapter;
import com.rennevan.read.classic.domain.ShanghanlunFangjiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunFangjiVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.widget.expandable.HeaderRecyclerViewExpandableManager;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ShanghanlunFangjiDetailActivity extends ShanghanlunDetailActivity{

	private static final String mPageName = ShanghanlunFangjiDetailActivity.class.getName();
	
	/**
	 * This is the same list instance the adapter was built with, so it is changed in place with
	 * clear and addAll; assigning a new list would leave the adapter showing the old one.
	 */
	private List<ShanghanlunFangjiVO> datas;
	private LayoutInflater inflater;
	/**
	 * The rows from setData are appended here and never replaced, so each load must empty the
	 * header first or rows from the previous entry would pile up.
	 */
	private LinearLayout headerView;
	private HeaderRecyclerViewExpandableManager recyclerViewExpandableManager;
	private ShanghanlunFangjiDetailAdapter adapter;
	
	@Override
	public void initData() {
		super.initData();
		inflater = LayoutInflater.from(this);
		headerView = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(lp);
		headerView.setOrientation(LinearLayout.VERTICAL);
		datas = new ArrayList<>();
		adapter = new ShanghanlunFangjiDetailAdapter(datas);
		adapter.addHeaderView(headerView);
		recyclerViewExpandableManager = new HeaderRecyclerViewExpandableManager();
		recyclerViewExpandableManager.attachRecyclerView(recycler, adapter);
	}
	@Override
	protected void loadData(int groupPosition,int childPosition) {
		showProgressDialog();
		// Clearing the header and list before the request stops the previous entry's content from
		// showing while the new one loads.
		headerView.removeAllViews();
		datas.clear();
		recyclerViewExpandableManager.notifyDataSetChanged();
		// The local copy starts from the inherited sId. In normal mode it is replaced by the id at
		// the given catalogue position, while search mode and any other type keep the value that
		// was passed in.
		int sId = this.sId ;
		HttpParams params = new HttpParams();
		if(type == Constants.INTENT_TYPE_NORMAL){
			sId = ((ShanghanlunFangjiCatalogue) list.get(groupPosition)).shllist.get(childPosition).sId;
		}else if(type == Constants.INTENT_TYPE_SEARCH){
			sId = this.sId;
		}
		// The same id goes both into the path argument and into pId, and typeId is always "1".
		params.put("pId", sId+"");
		params.put("typeId", "1");
		ShanghanlunService.getInstance().getFangjiDetail(sId+"", params, new HttpResponseHandler<List<ShanghanlunFangjiVO>>() {
			
			@Override
			public void onSuccess(List<ShanghanlunFangjiVO> results) {
				if(results != null){
					// Only the first element feeds the header rows.
					ShanghanlunFangjiVO vo = results.get(0);
					setData("方名", vo.fjName);
					setData("组成", vo.fjForm);
					setData("服法", vo.fjDosage);
					// Results reach the list only when the first element has at least one article;
					// otherwise the screen shows the header alone. After the notify, group 0 is
					// expanded so its articles are visible straight away.
					if(vo.fjArticle!=null && vo.fjArticle.size()>0){
						datas.addAll(results);
						recyclerViewExpandableManager.notifyDataSetChanged();
						recyclerViewExpandableManager.expandGroup(0);
					}
				}
				// The dialog is dismissed in every callback, so it closes on both the success path
				// and the failure path.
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
	protected void share(int groupPosition, int childPosition) {
		// The title must contain " - ", for example "伤寒论 - 方剂" gives "方剂"; a title without it
		// makes index 1 go out of bounds.
		String title = this.title.split(" - ")[1];
		String text = ((ShanghanlunFangjiCatalogue) list.get(groupPosition)).shllist.get(childPosition).name;
		ShareHelper.showShare(aty, null, true, "shl_"+"shl", title, text);
	}
	/**
	 * Inflates one label and content row and appends it to the header, so the order of the calls
	 * sets the order on screen.
	 */
	private void setData(String title,String content){
		View view = inflater.inflate(R.layout.item_zhongyao_detail, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		((TextView)view.findViewById(R.id.content)).setText(content);
		headerView.addView(view);
	}
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause are paired under the class name, so analytics
		// page timing spans each visible period.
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
