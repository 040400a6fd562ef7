/*
 * Shows a range of clauses for one entry of the "Next" catalogue in a plain recycler list.
 * initData attaches the adapter and takes the range bounds and id from the entry at the inherited
 * position1 and position2. loadData takes them again from the positions it is given and requests
 * that range from the service, adding the results to the shared list. The last id it requested is
 * kept for the share tag.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.Shanghanlun398DetailAdapter;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.domain.ShanghuanlunNextContentVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.utils.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ShanghanlunNextDetailActivity extends ShanghanlunDetailActivity{

	private static final String mPageName = ShanghanlunNextDetailActivity.class.getName();
	
	private List<ShanghuanlunNextContentVO> datas;
	private Shanghanlun398DetailAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * start and end come from the catalogue entry's getInterceptStart and getInterceptStartEnd and
	 * are passed as-is to the service call.
	 */
	private int start;
	private int end;
	/**
	 * Starts as the inherited sId and is replaced on every loadData, so it always names the entry
	 * most recently requested.
	 */
	private int loadedSId;
	@Override
	public void initData() {
		super.initData();
		datas = new ArrayList<>();
		adapter = new Shanghanlun398DetailAdapter(datas);
		recycler.setAdapter(adapter);
		// The inherited position1 and position2 are used as the group and child indexes into the
		// catalogue.
		start = ((ShanghanlunNextCatalogue) list.get(position1)).shllist.get(position2).getInterceptStart();
		end = ((ShanghanlunNextCatalogue) list.get(position1)).shllist.get(position2).getInterceptStartEnd();
		loadedSId = sId;
	}
	@Override
	protected void loadData(int groupPosition,int childPosition) {
		showProgressDialog();
		datas.clear();
		HttpParams params = new HttpParams();
		// Unlike the formula and herb screens there is no type check here: the catalogue is always
		// read, so it must hold an entry at these positions.
		start = ((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.get(childPosition).getInterceptStart();
		end = ((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.get(childPosition).getInterceptStartEnd();
		loadedSId = ((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.get(childPosition).sId;
		// The entry id is sent both as pId and as the path argument, and typeId is always "1".
		params.put("pId", loadedSId+"");
		params.put("typeId", "1");
		ShanghanlunService.getInstance().getShanghangLun398(start,end,loadedSId+"", params, new HttpResponseHandler<List<ShanghuanlunNextContentVO>>() {
			
			@Override
			public void onSuccess(List<ShanghuanlunNextContentVO> results) {
				// The new results are added to the list that was cleared at the start of this
				// call, and a single notify then redraws it.
				if(results != null){
					datas.addAll(results);
					adapter.notifyDataSetChanged();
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
		// The title must contain " - "; the part after it becomes the share title.
		String title = this.title.split(" - ")[1];
		// "条" is appended to the entry name. The share tag uses loadedSId, so it follows the last
		// loaded entry.
		String text = ((ShanghanlunNextCatalogue) list.get(groupPosition)).shllist.get(childPosition).name+"条";
		ShareHelper.showShare(aty, null, true, "shl_"+loadedSId, title, text);
	}
	private void setData(String title,String content){
		View view = inflater.inflate(R.layout.item_zhongyao_detail, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		((TextView)view.findViewById(R.id.content)).setText(content);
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
