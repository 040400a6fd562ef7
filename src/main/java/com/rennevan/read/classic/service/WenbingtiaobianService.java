/*
 * Supplies the WenbingtiaobianVO catalogue under a given pId. Online, the params are posted, the
 * parsed list is sent to DataBaseService with the pId so it is cached, and the handler then
 * receives it. Offline, the rows stored by that caching are read back instead, keyed on pId, with
 * wId passed where the sibling catalogue services pass sId. The eager singleton takes its
 * DataBaseHelper from AppContext at construction.
 */
package com.rennevan.read.classic.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.WenbingtiaobianVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.http.PMJSONBean;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.rennevan.read.classic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class WenbingtiaobianService {
    private static WenbingtiaobianService instance = new WenbingtiaobianService();
    private DataBaseHelper db;

    private WenbingtiaobianService() {
        db = DataBaseHelper.getInstance(AppContext.getInstance());
    }
    
    public static WenbingtiaobianService getInstance() {
        return instance;
    }


    /**
     * Offline hits call onSuccess without onFinish, and offline misses call onFinish and show a
     * toast without onFailure. Online, onSuccess or onFailure is followed by the forwarded
     * onFinish.
     */
    public void getCatalogue(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // offline: fall back to the locally cached catalogue
            String safePId = pId == null ? null : pId.replace("'", "''");
            // Single quotes are doubled so pId stays one SQL literal, e.g. x'y becomes 'x''y'; a
            // null pId turns into the text null.
            List<WenbingtiaobianVO> list = db.findAllByWhere(WenbingtiaobianVO.class, "pId = '"+safePId+"'", "wId");
            if(list != null && list.size() > 0) {
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            HttpHelper.post(ApiConstant.POST_WEN_BING_TIAO_BIAN_LIST, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<List<WenbingtiaobianVO>> result = JSON.parseObject(t, new TypeReference<PMJSONBean<List<WenbingtiaobianVO>>>() {
                                });
                                if (result.isSuccess()) {
                                    // hand the data to DataBaseService for caching
                                    Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                                    intent.putExtra("saveType", Constants.INTENT_SAVE_WENBINGTIAOBIAN_CATALOGUE);
                                    // The raw ArrayList cast lets the list travel as a
                                    // Serializable extra; any other List class throws and is
                                    // reported as onFailure.
                                    intent.putExtra("data", (ArrayList) result.getData());
                                    intent.putExtra("pId", pId);
                                    AppContext.getInstance().startService(intent);
                                    // This is inside the try, so a throw from the caller's
                                    // onSuccess makes the catch send onFailure to the same
                                    // handler.
                                    handler.onSuccess(result.getData());
                                } else {
                                    handler.onFailure(result.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The message may be null, e.g. for a NullPointerException from a
                                // missing bean.
                                handler.onFailure(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            KJLoger.debug("onFailure  -- " + errorNo + "   ---    " + strMsg);
                            handler.onFailure(strMsg);
                        }

                        @Override
                        public void onFinish() {
                            handler.onFinish();
                        }
                    });
        }
    }
}
