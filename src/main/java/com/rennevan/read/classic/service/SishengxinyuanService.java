/*
 * Loads the SishengxinyuanVO catalogue for a pId. When a network is present it comes from the
 * server; when not, it comes from the local database. Online, the posted params decide the
 * request, and the parsed list is handed to DataBaseService for caching under the same pId before
 * the handler gets it. The eager singleton holds one DataBaseHelper, taken from AppContext in the
 * private constructor, so the application context must exist before the first getInstance call.
 */
package com.rennevan.read.classic.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.SishengxinyuanVO;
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

public class SishengxinyuanService {
    private static SishengxinyuanService instance = new SishengxinyuanService();
    private DataBaseHelper db;

    private SishengxinyuanService() {
        db = DataBaseHelper.getInstance(AppContext.getInstance());
    }
    
    public static SishengxinyuanService getInstance() {
        return instance;
    }


    /**
     * Offline with cached rows, the handler gets onSuccess alone. Offline with none, it gets
     * onFinish and a toast, never onFailure. Online, the HTTP callbacks map to onSuccess or
     * onFailure, then onFinish.
     */
    public void getCatalogue(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // offline: fall back to the locally cached catalogue
            String safePId = pId == null ? null : pId.replace("'", "''");
            // Doubling single quotes keeps pId inside the SQL literal, so a'b becomes 'a''b'; a
            // null pId is joined as the text null.
            List<SishengxinyuanVO> list = db.findAllByWhere(SishengxinyuanVO.class, "pId = '"+safePId+"'", "sId");
            if(list != null && list.size() > 0) {
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            HttpHelper.post(ApiConstant.POST_SI_SHENG_XIN_YUAN_LIST, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<List<SishengxinyuanVO>> result = JSON.parseObject(t, new TypeReference<PMJSONBean<List<SishengxinyuanVO>>>() {
                                });
                                if (result.isSuccess()) {
                                    // hand the data to DataBaseService for caching
                                    Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                                    intent.putExtra("saveType", Constants.INTENT_SAVE_SISHENGXINYUAN_CATALOGUE);
                                    // The raw ArrayList cast makes the list go in as a
                                    // Serializable extra; a list of another List class throws
                                    // ClassCastException, which is reported through onFailure.
                                    intent.putExtra("data", (ArrayList) result.getData());
                                    intent.putExtra("pId", pId);
                                    AppContext.getInstance().startService(intent);
                                    // This runs inside the try, so an exception thrown by the
                                    // caller's onSuccess is also reported to it as onFailure.
                                    handler.onSuccess(result.getData());
                                } else {
                                    handler.onFailure(result.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
