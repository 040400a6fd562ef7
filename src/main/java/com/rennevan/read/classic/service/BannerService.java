/*
 * Supplies banner records for display, either fetched from the server or built locally.
 * getBannerList sends a GET to the banner endpoint and passes the outcome to the caller's
 * HttpResponseHandler: the parsed list on success, or an error text otherwise. The library's
 * onFinish is forwarded as handler.onFinish. getDefaultBanner needs no network and builds one
 * BannerVO from each entry of a string-array resource. Both methods are reached through a single
 * eagerly created instance.
 */
package com.rennevan.read.classic.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.BannerVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.http.PMJSONBean;
import com.rennevan.read.classic.utils.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

public class BannerService {
	/**
	 * Created when the class loads, and building it runs the db initialiser, so
	 * AppContext.getInstance() is called the first time BannerService is used.
	 */
	private static BannerService instance = new BannerService();
	private BannerService(){}
	private DataBaseHelper db = DataBaseHelper.getInstance(AppContext.getInstance());
	
	public static BannerService getInstance(){
		return instance;
	}
	
	public void getBannerList(final HttpResponseHandler handler){
		HttpHelper.get(ApiConstant.GET_BANNER_LIST, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					// A reply that fails to parse reaches the handler as onFailure.
					PMJSONBean<List<BannerVO>> val = JSON.parseObject(t, new TypeReference<PMJSONBean<List<BannerVO>>>(){});
					// isSuccess on the parsed envelope picks the branch: the data list goes to
					// onSuccess, and the server's returnInfo text goes to onFailure.
					if (val.isSuccess()){
						handler.onSuccess(val.getData());
					}else{
						handler.onFailure(val.getReturnInfo());
					}
				} catch (Exception e){
					e.printStackTrace();
					handler.onFailure(e.getMessage());
				}
			};
			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug("onFailure  -- "+errorNo +"   ---    " + strMsg);
				handler.onFailure(strMsg);
			}
			@Override
			public void onFinish() {
				handler.onFinish();
			}
		});
	}
	
	public List<BannerVO> getDefaultBanner(){
		// 获取默认的图片信息
		List<BannerVO> list = new ArrayList<BannerVO>();
		String[] banners = AppContext.getInstance().getResources().getStringArray(R.array.bannerVO);
		for (int i = 0; i < banners.length; i++) {
			BannerVO vo = new BannerVO();
			vo.yId = banners[i];
			// The resource entry serves as the id, and the image name is that entry with a b in
			// front; for example, an entry 3 gives yId 3 and ygTitImg b3.
			vo.ygTitImg = "b"+banners[i];
			list.add(vo);
		}
		return list;
	}
	
}
