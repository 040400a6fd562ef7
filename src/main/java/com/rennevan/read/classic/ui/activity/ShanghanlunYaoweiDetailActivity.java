/*
 * Shows one herb entry: a header of labelled rows above an expandable list of the formulas that
 * use it. initData builds the header, the adapter and the manager, and sets a child click that
 * opens the formula detail screen. loadData picks the id the same way as the formula screen,
 * fetches the herb, fills the list with the results and writes the header. The header has name and
 * 神农 rows, a "现代" heading, then five modern fields.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunYaoweiDetailAdapter;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.HeaderRecyclerViewExpandableManager;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ShanghanlunYaoweiDetailActivity extends ShanghanlunDetailActivity{

	private static final String mPageName = ShanghanlunYaoweiDetailActivity.class.getName();
	
	private List<ShanghanlunYaoweiVO> datas;
	private LayoutInflater inflater;
	/**
	 * setData appends rows to this container, so loadData empties it first on every load.
	 */
	private LinearLayout headerView;
	private HeaderRecyclerViewExpandableManager recyclerViewExpandableManager;
	private ShanghanlunYaoweiDetailAdapter adapter;
	@Override
	public void initData() {
		super.initData();
		inflater = LayoutInflater.from(this);
		headerView = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(lp);
		headerView.setOrientation(LinearLayout.VERTICAL);
		datas = new ArrayList<>();
		adapter = new ShanghanlunYaoweiDetailAdapter(datas);
		adapter.addHeaderView(headerView);
		recyclerViewExpandableManager = new HeaderRecyclerViewExpandableManager();
		recyclerViewExpandableManager.attachRecyclerView(recycler, adapter);

		adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {

			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				Intent intent = new Intent(ShanghanlunYaoweiDetailActivity.this,ShanghanlunFangjiDetailActivity.class);
				// The formula list is read from the first loaded result, whatever groupPosition
				// is; the child index selects the formula, whose fjPid becomes the sId for the
				// formula screen.
				intent.putExtra("sId", datas.get(0).shFjList.get(childPosition).fjPid);
				intent.putExtra("type", Constants.INTENT_TYPE_SEARCH);
				// The formula screen is opened in search mode with this screen's title, the
				// catalogue and the clicked positions. Because of search mode it loads the fjPid
				// sent here rather than a catalogue id.
				intent.putExtra("title", title);
				intent.putExtra("catalogue", (ArrayList)list);
				intent.putExtra("flag", 1);
				intent.putExtra("position1", groupPosition);
				intent.putExtra("position2", childPosition);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void loadData(int groupPosition,int childPosition) {
		showProgressDialog();
		// The header, the list and the adapter are all cleared before the request, so the previous
		// herb does not stay visible during the load.
		headerView.removeAllViews();
		datas.clear();
		recyclerViewExpandableManager.notifyDataSetChanged();
		// Normal mode reads the id from the catalogue position, while search mode and any other
		// type keep the inherited sId.
		int sId = this.sId ;
		HttpParams params = new HttpParams();
		if(type == Constants.INTENT_TYPE_NORMAL){
			sId = ((ShanghanlunYaoweiCatalogue) list.get(groupPosition)).shllist.get(childPosition).sId;
		}else if(type == Constants.INTENT_TYPE_SEARCH){
			sId = this.sId;
		}
		params.put("pId", sId+"");
		params.put("typeId", "1");
		ShanghanlunService.getInstance().getYaoweiDetail(sId+"", params, new HttpResponseHandler<List<ShanghanlunYaoweiVO>>() {
			
			@Override
			public void onSuccess(List<ShanghanlunYaoweiVO> results) {
				if(results != null){
					// Unlike the formula screen, the results always go into the list here when the
					// response is non-null, whether or not the herb has formulas.
					datas.addAll(results);
					ShanghanlunYaoweiVO vo = results.get(0);
					setData(1,"药名", vo.name);
					setData(1,"神农", vo.ywEffect);
					// A group-style heading, item_catalogue_group with the group background, is
					// placed between the two classic rows and the five modern rows. The order of
					// these calls sets the layout.
					View view = inflater.inflate(R.layout.item_catalogue_group, null);
					((TextView)view.findViewById(R.id.title)).setText("现代");
					view.setBackgroundColor(getResources().getColor(R.color.group_item_bg));
					headerView.addView(view);
					setData(2, "性味：", vo.ywTaste);
					setData(2, "归经：", vo.ywMeridian);
					setData(2, "功效：", vo.ywFun);
					setData(2, "适用症：", vo.ywIndication);
					setData(2, "用量：", vo.ywConsumption);
					// After the notify, group 0 is expanded so the formula list shows without a
					// tap.
					recyclerViewExpandableManager.notifyDataSetChanged();
					recyclerViewExpandableManager.expandGroup(0);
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
	protected void share(int groupPosition, int childPosition) {
		// Takes the part of the title after " - " as the share title. The share text is the
		// catalogue name at the given positions, and the tag is always "shl_shl".
		String title = this.title.split(" - ")[1];
		String text = ((ShanghanlunYaoweiCatalogue) list.get(groupPosition)).shllist.get(childPosition).name;
		ShareHelper.showShare(aty, null, true, "shl_"+"shl", title, text);
	}
	/**
	 * viewType 1 inflates the classic row layout, and any other value inflates the herb-specific
	 * layout. Both layouts are expected to have title and content text views.
	 */
	private void setData(int viewType,String title,String content){
		View view ;
		if(1 == viewType){
			view = inflater.inflate(R.layout.item_zhongyao_detail, null);
		}else{
			view = inflater.inflate(R.layout.item_shanghanlun_yaowei_detail, null);
		}
		((TextView)view.findViewById(R.id.title)).setText(title);
		((TextView)view.findViewById(R.id.content)).setText(content);
		headerView.addView(view);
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
