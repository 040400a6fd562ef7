/*
 * Sends comment requests to the server and passes the results to a caller-supplied
 * HttpResponseHandler. Both methods post the caller's HttpParams to their own endpoint and parse
 * the reply as a PMJSONBean. They then call onSuccess with its data or onFailure with an error
 * text. Transport failures are logged and forwarded as onFailure with the library's message, and
 * the library's onFinish is passed through as handler.onFinish. Both methods are reached through
 * one eagerly created instance.
 */
package com.rennevan.read.classic.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.domain.CommentVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.http.PMJSONBean;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class CommentService {
	
	private static CommentService instance = new CommentService();
	private CommentService(){}
	public static CommentService getInstance(){
		return instance;
	}
	
	public void getCommentList(HttpParams params, final HttpResponseHandler handler){
		// With no network the request is not sent, and the handler gets only onFinish, never
		// onSuccess or onFailure; callers should clear loading state in onFinish rather than wait
		// for a result callback.
		if(!HttpHelper.checkNetwork()){
			handler.onFinish();
			return;
		}
		HttpHelper.post(ApiConstant.POST_COMMENT_LIST, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					// isSuccess on the reply decides the outcome. On true the handler gets the
					// data list; otherwise it gets the server's returnInfo text. A parse exception
					// leads to onFailure.
					PMJSONBean<List<CommentVO>> val = JSON.parseObject(t, new TypeReference<PMJSONBean<List<CommentVO>>>(){});
					if (val.isSuccess()){
						handler.onSuccess(val.getData());
					}else{
						handler.onFailure(val.getReturnInfo());
					}
				} catch (Exception e){
					e.printStackTrace();
					handler.onFailure(e.getMessage());
				}
			}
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
	
	public void sendComment(HttpParams params, final HttpResponseHandler handler){
		// Same network precondition as getCommentList: offline, the handler sees onFinish alone.
		if(!HttpHelper.checkNetwork()){
			handler.onFinish();
			return;
		}
		HttpHelper.post(ApiConstant.POST_SEND_COMMENT, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					// The data part is parsed with no list or record type, so onSuccess receives
					// whatever untyped value fastjson produces for it.
					PMJSONBean<Object> val = JSON.parseObject(t, new TypeReference<PMJSONBean<Object>>(){});
					if (val.isSuccess()){
						handler.onSuccess(val.getData());
					}else{
						handler.onFailure(val.getReturnInfo());
					}
				} catch (Exception e){
					e.printStackTrace();
					handler.onFailure(e.getMessage());
				}
			}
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

}
