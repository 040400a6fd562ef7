/*
 * Reads the 黄帝内经 catalogue in two shapes, flat and grouped, from the local database when there is
 * no network and from the server otherwise. One instance holds a DataBaseHelper. Offline, each
 * group's member rows are looked up from its dash-separated childrenId. Online, the parsed reply
 * goes to DataBaseService with saveType, data and pId before the handler gets it. Both methods
 * post to the same endpoint, so the params decide which shape the server returns.
 */
package com.rennevan.read.classic.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;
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
 * Follows the same callback contract as FangyaoService. An offline hit calls only onSuccess. An
 * offline miss calls onFinish and shows the toast. A reply that fails to parse reaches the caller
 * as onFailure.
 */
public class NeijingService {
    private static NeijingService instance = new NeijingService();
    private DataBaseHelper db;

    private NeijingService() {
        db = DataBaseHelper.getInstance(AppContext.getInstance());
    }

    public static NeijingService getInstance() {
        return instance;
    }

    /**
     * Quotes as a SQL string literal and doubles single quotes. A null value becomes the text
     * 'null'.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * A whole-string number such as 12 or 3.5 stays bare; anything else is quoted by quote.
     */
    private static String sqlValue(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?") ? value : quote(value);
    }

    /**
     * Turns a dash-separated id list into the body of a SQL IN list: 3-7-12 becomes 3,7,12, and
     * 3-a becomes 3,'a'. Because '-' is the separator, sqlValue never sees a minus sign here. The
     * -1 limit keeps trailing empty pieces, so each dash still yields a value. A null ids throws
     * NullPointerException, and getMultiCatalogue does not catch it.
     */
    private static String sqlValueList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split("-", -1)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(sqlValue(id));
        }
        return sb.toString();
    }

    /*****************
     * 获取黄帝内经目录接口
     *****************/
    public void getCatalogue(final String pId, HttpParams params,
                             final HttpResponseHandler handler) {
        // This method puts pId through sqlValue, so a numeric pId compares as a number.
        // getMultiCatalogue quotes pId and compares it as text.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            List<NeijingCatalogueVO> result = db.findAllByWhere(
                    NeijingCatalogueVO.class, "pId = " + sqlValue(pId), "njId");
            if (result != null && result.size() > 0) {
                handler.onSuccess(result);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
            }
            return;
        }
        // The request content comes only from params; pId is used offline and as the cache key.
        HttpHelper.post(ApiConstant.POST_NEI_JING_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<NeijingCatalogueVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<NeijingCatalogueVO>>>() {
                                    });
                            // Only a successful bean is saved and passed on. Otherwise the caller
                            // gets the server's returnInfo.
                            if (json.isSuccess()) {
                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                // The flat save type keeps these rows apart from the grouped ones
                                // that getMultiCatalogue sends.
                                intent.putExtra("saveType", Constants.INTENT_SAVE_NEIJING_SIMPLE_CATALOGUE);
                                ArrayList<NeijingCatalogueVO> data = (ArrayList<NeijingCatalogueVO>) json
                                        .getData();
                                intent.putExtra("data", data);
                                intent.putExtra("pId", pId);
                                AppContext.getInstance().startService(intent);

                                handler.onSuccess(json.getData());
                            }else{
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
     * 获取多级目录接口
     *****************/
    public void getMultiCatalogue(final String pId, HttpParams params,
                                  final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Groups are read for this pId and ordered by njbbId; each group's member rows are
            // attached below.
            List<NeijingMultiCatalogueVO> result = db.findAllByWhere(
                    NeijingMultiCatalogueVO.class, "pId = " + quote(pId), "njbbId");
            if (result != null && result.size() > 0) {
                // Runs one query per group. Members come back ordered by njId, not in their
                // childrenId order: 12-3 yields 3, then 12.
                for (NeijingMultiCatalogueVO njMultiCata : result) {
                    // childrenId holds ids separated by '-'
                    njMultiCata.njbbDetail = db.findAllByWhere(NeijingCatalogueVO.class, "njId in (" + sqlValueList(njMultiCata.childrenId) + ")",
                            "njId");
                }

                handler.onSuccess(result);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
            }
            return;
        }
        // Same endpoint as getCatalogue, but the reply is parsed as the grouped type. The params
        // must ask the server for that shape, or the fields will not map.
        HttpHelper.post(ApiConstant.POST_NEI_JING_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<NeijingMultiCatalogueVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<NeijingMultiCatalogueVO>>>() {
                                    });
                            if (json.isSuccess()) {
                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                // Sent with the grouped save type. The offline branch above
                                // rebuilds njbbDetail from stored rows, not from this extra.
                                intent.putExtra("saveType", Constants.INTENT_SAVE_NEIJING_MULTI_CATALOGUE);
                                ArrayList<NeijingMultiCatalogueVO> data = (ArrayList<NeijingMultiCatalogueVO>) json
                                        .getData();
                                intent.putExtra("data", data);
                                intent.putExtra("pId", pId);
                                AppContext.getInstance().startService(intent);

                                handler.onSuccess(json.getData());
                            }else{
                                handler.onFailure(json.getReturnInfo());
                            }
                        } catch (Exception e) {
                            // A malformed body or a failed cast reaches the caller as
                            // onFailure.
                            e.printStackTrace();
                            handler.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        KJLoger.debug("onFailure  -- " + errorNo + "   ---    "
                                + strMsg);
                        // The caller receives only strMsg; errorNo stays in the debug log.
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        handler.onFinish();
                    }
                });
    }

}
