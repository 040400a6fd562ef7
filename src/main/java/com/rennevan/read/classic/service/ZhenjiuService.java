/*
 * Loads acupuncture data in three levels: the catalogue, meridian details and acupoint details.
 * Each method first checks the network. Offline, it reads the rows cached under pId through
 * DataBaseHelper and skips the request. Online, it posts to the server and parses the PMJSONBean
 * reply. On success it starts DataBaseService with saveType, data and pId so the list is cached,
 * then hands the same list to the caller's handler. Refusals and parse errors go to onFailure.
 */
package com.rennevan.read.classic.service;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.ZhenjiuJingxueSubVO;
import com.rennevan.read.classic.domain.ZhenjiuJingxueVO;
import com.rennevan.read.classic.domain.ZhenjiuVO;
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

/**
 * 针灸: network first; offline it reads what DataBaseService saved (saveType 11, 12, 13).
 */
public class ZhenjiuService {
    /**
     * This is an eager singleton built when the class loads. The constructor calls
     * AppContext.getInstance(), so the application context must already exist the first time this
     * class is touched.
     */
    private static ZhenjiuService instance = new ZhenjiuService();
    private DataBaseHelper db;

    private ZhenjiuService() {
        db = DataBaseHelper.getInstance(AppContext.getInstance());
    }

    public static ZhenjiuService getInstance() {
        return instance;
    }

    /**
     * Wraps value as a SQL string literal and doubles any single quotes, so O'Neil becomes
     * 'O''Neil'. String.valueOf turns null into the text null, so a null pId matches rows whose
     * pId is the string "null".
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 针灸目录. Offline the groups are the rows saved under pId, and each group's zjjxlist the rows
     * whose pId is the group's name.
     */
    public void getCatalogue(final String pId, HttpParams params, final HttpResponseHandler handler) {
        // The offline path answers from the cache and returns without sending a request.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Groups are ordered by zId.
            List<ZhenjiuVO> list = db.findAllByWhere(ZhenjiuVO.class, "pId = " + quote(pId), "zId");
            if (list != null && list.size() > 0) {
                for (ZhenjiuVO vo : list) {
                    // A group with an empty name gets no child lookup, and its zjjxlist is left as
                    // loaded.
                    if (!TextUtils.isEmpty(vo.name)) {
                        // Each group costs one extra query: its children are the rows whose pId
                        // equals the group's name.
                        vo.zjjxlist = db.findAllByWhere(ZhenjiuVO.class, "pId = " + quote(vo.name), "zId");
                    }
                }
                // Cached data goes straight to onSuccess. This branch does not call onFinish,
                // whereas the empty branch below calls only onFinish.
                handler.onSuccess(list);
            } else {
                // Calling onFinish lets the caller close its progress dialog before the no-network
                // toast appears.
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
            return;
        }
        HttpHelper.post(ApiConstant.POST_ZHEN_JIU_LIST, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    // The anonymous TypeReference keeps the full generic type, so data is parsed
                    // into a List of ZhenjiuVO rather than raw JSON objects.
                    PMJSONBean<List<ZhenjiuVO>> bean = JSON.parseObject(t,
                            new TypeReference<PMJSONBean<List<ZhenjiuVO>>>() {
                            });
                    if (bean.isSuccess()) {
                        // Caching runs in DataBaseService, away from this callback. saveType tells
                        // the service which kind of list it is receiving, and pId tells it where
                        // the list belongs.
                        Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                        intent.putExtra("saveType", Constants.INTENT_SAVE_ZHENJIU_CATALOGUE);
                        intent.putExtra("data", (ArrayList) bean.getData());
                        intent.putExtra("pId", pId);
                        AppContext.getInstance().startService(intent);
                        // The caller gets the data as soon as the save is queued, not after the
                        // save finishes.
                        handler.onSuccess(bean.getData());
                    } else {
                        // getReturnInfo carries the server's reason for the refusal.
                        handler.onFailure(bean.getReturnInfo());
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
                // onFinish is forwarded unchanged so the caller can end its loading state.
                handler.onFinish();
            }
        });
    }

    /**
     * 经脉详细信息, pId = the meridian's zId
     */
    public void getJingxueDetail(final String pId, HttpParams params, final HttpResponseHandler handler) {
        // Same offline pattern as getCatalogue, but with no ordering (null) and no nested child
        // lookup.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            List<ZhenjiuJingxueVO> list = db.findAllByWhere(ZhenjiuJingxueVO.class, "pId = " + quote(pId), null);
            if (list != null && list.size() > 0) {
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
            return;
        }
        HttpHelper.post(ApiConstant.POST_ZHENJIU_JINGXUE, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    PMJSONBean<List<ZhenjiuJingxueVO>> bean = JSON.parseObject(t,
                            new TypeReference<PMJSONBean<List<ZhenjiuJingxueVO>>>() {
                            });
                    if (bean.isSuccess()) {
                        Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                        // The detail saveType tells DataBaseService this list holds meridian
                        // details for pId.
                        intent.putExtra("saveType", Constants.INTENT_SAVE_ZHENJIU_JINGXUE_DETAIL);
                        intent.putExtra("data", (ArrayList) bean.getData());
                        intent.putExtra("pId", pId);
                        AppContext.getInstance().startService(intent);
                        // As in getCatalogue, the caller receives the list as soon as the save is
                        // queued.
                        handler.onSuccess(bean.getData());
                    } else {
                        handler.onFailure(bean.getReturnInfo());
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

    /**
     * 经穴详细信息, pId = the acupoint's zId
     */
    public void getSubJingxueDetail(final String pId, HttpParams params, final HttpResponseHandler handler) {
        // pId here is an acupoint's zId. Cached rows for it are returned unordered.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            List<ZhenjiuJingxueSubVO> list = db.findAllByWhere(ZhenjiuJingxueSubVO.class, "pId = " + quote(pId), null);
            if (list != null && list.size() > 0) {
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
            return;
        }
        HttpHelper.post(ApiConstant.POST_ZHENJIU_JINGXUE_SUB, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    PMJSONBean<List<ZhenjiuJingxueSubVO>> bean = JSON.parseObject(t,
                            new TypeReference<PMJSONBean<List<ZhenjiuJingxueSubVO>>>() {
                            });
                    if (bean.isSuccess()) {
                        Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                        // The sub-detail saveType tells DataBaseService this list holds acupoint
                        // details for pId.
                        intent.putExtra("saveType", Constants.INTENT_SAVE_ZHENJIU_SUB_JINGXUE_DETAIL);
                        intent.putExtra("data", (ArrayList) bean.getData());
                        intent.putExtra("pId", pId);
                        AppContext.getInstance().startService(intent);
                        handler.onSuccess(bean.getData());
                    } else {
                        handler.onFailure(bean.getReturnInfo());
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
