/*
 * Runs four server searches and passes the parsed PMJSONBean data straight to the caller, with no
 * database read and nothing sent for saving. Each method checks the network with
 * SystemTool.checkNet. Without a network, it shows the no-network toast and calls only onFinish.
 * Online, the KJFrame callback is mapped onto HttpResponseHandler. A successful bean gives
 * onSuccess with its data; an unsuccessful bean or a parse error gives onFailure with a message;
 * onFinish is passed through. Three searches yield lists, and the 伤寒论 search yields one
 * ShanghanlunSearchVO.
 */
package com.rennevan.read.classic.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.CommonSearchVO;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.domain.ShanghanlunSearchVO;
import com.rennevan.read.classic.domain.ZhenjiuSearchVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.http.PMJSONBean;
import com.rennevan.read.classic.utils.ToastUtil;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * Has no fields, so the shared instance carries no state from one search to the next.
 */
public class SearchService {
    private static SearchService instance = new SearchService();

    /**
     * The private constructor makes getInstance the only way to reach the service.
     */
    private SearchService() {
    }

    public static SearchService getInstance() {
        return instance;
    }

    /*****************
     * 获取针灸学搜索列表
     *****************/
    public void getZhenjiuSearchList(HttpParams params,
                                     final HttpResponseHandler handler) {
        // There is no offline fallback. Without a network, the caller never gets onSuccess or
        // onFailure, only onFinish after the toast.
        if (!SystemTool.checkNet(AppContext.getInstance())) {
            ToastUtil.showShortToast(AppContext.getInstance(),
                    "无网络连接， 请检查网络");
            handler.onFinish();
            return;
        }

        // The search terms come only from params; this method adds nothing to them.
        HttpHelper.post(ApiConstant.POST_ZHENJIU_SEARCH_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<ZhenjiuSearchVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<ZhenjiuSearchVO>>>() {
                                    });
                            // A successful bean whose data is null still counts as success, and
                            // null is passed to onSuccess.
                            if (json.isSuccess()) {

                                handler.onSuccess(json.getData());
                            } else {
                                handler.onFailure(json.getReturnInfo());
                            }
                        } catch (Exception e) {
                            // A malformed body or a null parse result reaches the caller as
                            // onFailure.
                            e.printStackTrace();
                            handler.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // errorNo is logged but not forwarded; the handler sees only strMsg.
                        KJLoger.debug("onFailure  -- " + errorNo + "   ---    "
                                + strMsg);
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Passed through unchanged, so the caller's onFinish timing follows the
                        // HTTP library.
                        handler.onFinish();
                    }
                });

    }

    /*****************
     * 获取伤寒论搜索列表
     *****************/
    public void getShanghanlunSearchList(HttpParams params,
                                         final HttpResponseHandler handler) {
        // With no network, the toast is shown first and then onFinish is called. No request is
        // made.
        if (!SystemTool.checkNet(AppContext.getInstance())) {
            ToastUtil.showShortToast(AppContext.getInstance(),
                    "无网络连接， 请检查网络");
            handler.onFinish();
            return;
        }

        HttpHelper.post(ApiConstant.POST_SHANGHANLUN_SEARCH_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            // The data here is a single ShanghanlunSearchVO, not a list, so the
                            // caller's onSuccess receives one object and must cast accordingly.
                            PMJSONBean<ShanghanlunSearchVO> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<ShanghanlunSearchVO>>() {
                                    });
                            if (json.isSuccess()) {

                                handler.onSuccess(json.getData());
                            } else {
                                // returnInfo carries the server's own message when the bean
                                // reports failure.
                                handler.onFailure(json.getReturnInfo());
                            }
                        } catch (Exception e) {
                            // Parse errors end here and reach the caller as onFailure.
                            e.printStackTrace();
                            handler.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        KJLoger.debug("onFailure  -- " + errorNo + "   ---    "
                                + strMsg);
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        handler.onFinish();
                    }
                });

    }

    /*****************
     * 获取方药搜索列表
     *****************/
    public void getFangyaoSearchList(HttpParams params,
                                     final HttpResponseHandler handler) {
        // The network check is the same as in the other searches: a toast and onFinish, then
        // return.
        if (!SystemTool.checkNet(AppContext.getInstance())) {
            ToastUtil.showShortToast(AppContext.getInstance(),
                    "无网络连接， 请检查网络");
            handler.onFinish();
            return;
        }

        HttpHelper.post(ApiConstant.POST_FANGYAO_SEARCH_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            // Hits are read as FangyaoVO, the same type as the 方药 catalogue.
                            // Unlike FangyaoService.getCatalogue, nothing is sent to
                            // DataBaseService.
                            PMJSONBean<List<FangyaoVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<FangyaoVO>>>() {
                                    });
                            if (json.isSuccess()) {

                                // The caller receives the parsed List of FangyaoVO as is, with no
                                // flattening or child lookup.
                                handler.onSuccess(json.getData());
                            } else {
                                handler.onFailure(json.getReturnInfo());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        KJLoger.debug("onFailure  -- " + errorNo + "   ---    "
                                + strMsg);
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        handler.onFinish();
                    }
                });

    }

    /*****************
     * 获取通用搜索列表
     *****************/
    public void getCommonSearchList(HttpParams params,
                                     final HttpResponseHandler handler) {
        // The network check matches the other searches, so a caller gets only onFinish when
        // offline.
        if (!SystemTool.checkNet(AppContext.getInstance())) {
            ToastUtil.showShortToast(AppContext.getInstance(),
                    "无网络连接， 请检查网络");
            handler.onFinish();
            return;
        }

        HttpHelper.post(ApiConstant.POST_COMMON_SEARCH_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            // Results are read as a List of CommonSearchVO. Any field mismatch
                            // that fastjson rejects ends in the catch below.
                            PMJSONBean<List<CommonSearchVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<CommonSearchVO>>>() {
                                    });
                            if (json.isSuccess()) {

                                handler.onSuccess(json.getData());
                            } else {
                                // An unsuccessful bean is reported by its returnInfo text, as in
                                // the other searches.
                                handler.onFailure(json.getReturnInfo());
                            }
                        } catch (Exception e) {
                            // Parse errors reach the caller as onFailure.
                            e.printStackTrace();
                            handler.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        KJLoger.debug("onFailure  -- " + errorNo + "   ---    "
                                + strMsg);
                        // Only strMsg reaches the caller.
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish is forwarded for the online path. The offline path has already
                        // called it before returning.
                        handler.onFinish();
                    }
                });

    }

}
