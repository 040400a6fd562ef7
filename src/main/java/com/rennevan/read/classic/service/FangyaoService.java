/*
 * Serves five kinds of 方药 data: a two-level catalogue, a 神农本草经 catalogue, and 中药, 药对 and 方剂 detail
 * records. It uses one DataBaseHelper held by a single instance that is built when the class
 * loads. Each public method checks the network first. Offline, it builds a SQL filter from its id
 * argument with quote or sqlValue. Online, it posts the caller's params and reads the reply as a
 * PMJSONBean. Before the handler sees a successful reply, the reply is put into an Intent with the
 * extras saveType, data and pId, and DataBaseService is started with it.
 */
package com.rennevan.read.classic.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.FangyaoFangji;
import com.rennevan.read.classic.domain.FangyaoShenNongO;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.domain.FangyaoYaoduiVO;
import com.rennevan.read.classic.domain.FangyaoZhongyaoVO;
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
 * Network-first access to the 方药 data. Offline, each method answers from the local database.
 * Online, it posts to the server, passes the parsed data to the caller and asks DataBaseService to
 * store a copy. With no network and no cached rows the caller gets onFinish without onSuccess or
 * onFailure; a reply that cannot be parsed reaches it as onFailure.
 */
public class FangyaoService {
    /**
     * Created at class load, so the constructor calls AppContext.getInstance() when FangyaoService
     * is first touched, not when getInstance is first called.
     */
    private static FangyaoService instance = new FangyaoService();
    /**
     * Every offline branch reads this helper. Nothing in the class reassigns it after the
     * constructor.
     */
    private DataBaseHelper db;

    private FangyaoService() {
        db = DataBaseHelper.getInstance(AppContext.getInstance());
    }

    public static FangyaoService getInstance() {
        return instance;
    }

    /**
     * Makes a SQL string literal and doubles each single quote, so a'b becomes 'a''b'.
     * String.valueOf turns null into the text null, so a null id is matched as the string 'null',
     * not as SQL NULL.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Leaves a plain integer or decimal unquoted so it compares as a number, and quotes anything
     * else. For example, 42, -1 and 3.5 pass through, while 1e3 becomes '1e3' and null becomes
     * 'null'. matches needs the whole string to fit, so a leading space also forces quoting.
     */
    private static String sqlValue(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?") ? value : quote(value);
    }

    /****************
     * 获取方药目录接口
     *******************/
    public void getCatalogue(final String pId, HttpParams params,
                             final HttpResponseHandler handler) {
        // Offline, the method answers from the database and returns without posting. A hit calls
        // only onSuccess and never onFinish. A miss calls onFinish and shows the no-network toast.
        // A caller that clears a loading state in onFinish must also clear it in onSuccess.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Top-level entries are the rows under this pId whose fyParentId is -1, ordered by
            // fyId. pId is always quoted here, so it is compared as text.
            List<FangyaoVO> result = db.findAllByWhere(FangyaoVO.class,
                    "pId = " + quote(pId) + " and fyParentId = -1", "fyId");
            if (result != null && result.size() > 0) {
                // Fills in only one level below the top, with one extra query per top-level row;
                // the loop does not recurse. Three top-level rows therefore cost four queries in
                // all.
                for (FangyaoVO fangyaoVO : result) {
                    // fyId goes through String.valueOf and then sqlValue, so a numeric id is
                    // compared as a number: an fyId of 7 gives the filter fyParentId = 7.
                    fangyaoVO.fyChildren = db.findAllByWhere(FangyaoVO.class,
                            "fyParentId = " + sqlValue(String.valueOf(fangyaoVO.fyId)), "fyId");
                }
                handler.onSuccess(result);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
            }
            return;
        }

        // The pId argument is not sent; the request is built only from params. The caller must put
        // the matching id into params so the online answer and the offline lookup refer to the
        // same catalogue.
        HttpHelper.post(ApiConstant.POST_FANG_YAO_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<FangyaoVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<FangyaoVO>>>() {
                                    });
                            // Only a successful bean is cached. Otherwise the server's returnInfo
                            // text goes to onFailure and nothing is saved.
                            if (json.isSuccess()) {
                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                // saveType tells DataBaseService which kind of record arrives. pId
                                // is the same value the offline branch above filters on.
                                intent.putExtra("saveType", Constants.INTENT_SAVE_FANGYAO_CATALOGUE);
                                // Intent.putExtra has no overload for a plain List, so the data is
                                // cast to ArrayList, which is Serializable. If fastjson built some
                                // other List type, the ClassCastException lands in the catch and
                                // becomes onFailure.
                                ArrayList<FangyaoVO> data = (ArrayList<FangyaoVO>) json
                                        .getData();
                                intent.putExtra("data", data);
                                intent.putExtra("pId", pId);
                                AppContext.getInstance().startService(intent);

                                // The save service is started before this call. If the caller's
                                // onSuccess throws, the catch below also sends onFailure, so the
                                // caller can see both callbacks for one reply.
                                handler.onSuccess(json.getData());
                            } else {
                                handler.onFailure(json.getReturnInfo());
                            }
                        } catch (Exception e) {
                            // A malformed body, a null parse result or a failed cast all end here
                            // and reach the caller as onFailure.
                            e.printStackTrace();
                            handler.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Only the message reaches the caller. errorNo goes to the debug log
                        // alone.
                        KJLoger.debug("onFailure  -- " + errorNo + "   ---    "
                                + strMsg);
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Online, onFinish comes from the HTTP library's callback. The offline hit
                        // path above has no such call.
                        handler.onFinish();
                    }
                });
    }

    /****************
     * 神农本草经目录
     *******************/
    public void getShenNongCatalogue(final String pId, HttpParams params,
                                     final HttpResponseHandler handler) {
        // Offline, the contract is the same as in getCatalogue. Here the rows come back as one
        // flat list and no children are rebuilt.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Compares the shengnongIp column with the quoted pId, so a numeric pId is matched as
            // text.
            List<FangyaoShenNongO> result = db.findAllByWhere(FangyaoShenNongO.class,
                    "shengnongIp = " + quote(pId), "'snId'");
            if (result != null && result.size() > 0) {
                handler.onSuccess(result);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
            }
            return;
        }

        HttpHelper.post(ApiConstant.POST_FANG_YAO_SHENNONG_LIST, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<FangyaoShenNongO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<FangyaoShenNongO>>>() {
                                    });
                            if (json.isSuccess()) {
                                // The cast is needed only to walk the parents by index. A failed
                                // cast ends in the catch as onFailure.
                                ArrayList<FangyaoShenNongO> parents = (ArrayList<FangyaoShenNongO>) json
                                        .getData();

                                // flatten: each parent followed by its children
                                ArrayList<FangyaoShenNongO> flattened = new ArrayList<FangyaoShenNongO>();

                                // Flattens one level. Parent A with children a1 and a2, followed
                                // by childless parent B, becomes A, a1, a2, B. The children's own
                                // childrenList is never visited. A null childrenList throws
                                // NullPointerException into the catch, which gives onFailure.
                                for (int i = 0; i < parents.size(); i++){
                                    if(parents.get(i).childrenList.size() != 0){
                                        flattened.add(parents.get(i));
                                        for (int j = 0; j < parents.get(i).childrenList.size(); j ++){
                                            flattened.add(parents.get(i).childrenList.get(j));
                                        }
                                    }else {
                                        flattened.add(parents.get(i));
                                    }
                                }

                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                intent.putExtra("saveType", Constants.INTENT_SAVE_FANGYAO_SHENGNONG_CATALOGUE);
                                // The flat list, not the parents, is what is sent for saving. It
                                // is the same list the caller receives.
                                intent.putExtra("data", flattened);
                                intent.putExtra("pId", pId);
                                AppContext.getInstance().startService(intent);

                                // The caller gets the flattened ArrayList, not the parent list
                                // from the bean, so it must read entries in parent-then-children
                                // order.
                                handler.onSuccess(flattened);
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
     * 中药详情接口
     ****************************/
    public void getZhongYaoDetail(final String typeId, HttpParams params,
                                  final HttpResponseHandler handler) {
        // Offline, only the first row matching zyId is handed over. No order is given, so if
        // several rows share the id, the first one the database returns wins.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            List<FangyaoZhongyaoVO> result = db.findAllByWhere(FangyaoZhongyaoVO.class,
                    "zyId = " + quote(typeId), null);
            if (result != null && result.size() > 0) {
                handler.onSuccess(result.get(0));
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
            }
            return;
        }

        // As in the catalogue methods, typeId is not sent; params alone select the record.
        HttpHelper.post(ApiConstant.POST_FANGAO_ZHONGYAO, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<FangyaoZhongyaoVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<FangyaoZhongyaoVO>>>() {
                                    });
                            // Online, the whole list is cached but only its first element is
                            // passed on. A caller always receives a single FangyaoZhongyaoVO,
                            // online or offline.
                            if (json.isSuccess()) {
                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                intent.putExtra("saveType", Constants.INTENT_SAVE_FANGYAO_ZHONGYAO_DETAIL);
                                ArrayList<FangyaoZhongyaoVO> data = (ArrayList<FangyaoZhongyaoVO>) json
                                        .getData();
                                intent.putExtra("data", data);
                                // typeId travels under the same pId key that the catalogue methods
                                // use for their parent id.
                                intent.putExtra("pId", typeId);
                                AppContext.getInstance().startService(intent);

                                // An empty data list throws here after the cache service has
                                // already been started, and the caller gets onFailure.
                                handler.onSuccess(json.getData().get(0));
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
                        // A transport failure skips the cache entirely; only the message reaches
                        // the caller.
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        handler.onFinish();
                    }
                });
    }

    /*****************
     * 药对详情接口
     ****************************/
    public void getYaoduiDetail(final String typeId, HttpParams params,
                                final HttpResponseHandler handler) {
        // Offline, the first row whose ydId matches typeId is returned as a single object, not a
        // list.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            List<FangyaoYaoduiVO> result = db.findAllByWhere(FangyaoYaoduiVO.class,
                    "ydId = " + quote(typeId), null);
            if (result != null && result.size() > 0) {
                handler.onSuccess(result.get(0));
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
            }
            return;
        }

        // The online request depends on params alone, while the offline branch filters by typeId.
        // The two must name the same record.
        HttpHelper.post(ApiConstant.POST_FANGAO_YAODUI, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<FangyaoYaoduiVO>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<FangyaoYaoduiVO>>>() {
                                    });
                            if (json.isSuccess()) {
                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                // Uses the 药对 save type, so DataBaseService can tell these rows
                                // from the 中药 and 方剂 details that are sent the same way.
                                intent.putExtra("saveType", Constants.INTENT_SAVE_FANGYAO_YAODUI_DETAIL);
                                ArrayList<FangyaoYaoduiVO> data = (ArrayList<FangyaoYaoduiVO>) json
                                        .getData();
                                intent.putExtra("data", data);
                                intent.putExtra("pId", typeId);
                                AppContext.getInstance().startService(intent);

                                // As in getZhongYaoDetail, empty data throws here and the caller
                                // gets onFailure.
                                handler.onSuccess(json.getData().get(0));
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
     * 方剂详情接口
     ****************************/
    public void getFangjiDetail(final String typeId, HttpParams params,
                                final HttpResponseHandler handler) {
        // Offline, the first row whose fjId matches typeId is returned as a single FangyaoFangji.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            List<FangyaoFangji> result = db.findAllByWhere(FangyaoFangji.class,
                    "fjId = " + quote(typeId), null);
            if (result != null && result.size() > 0) {
                handler.onSuccess(result.get(0));
            } else {
                // On a miss, this method shows the toast before calling onFinish, the reverse of
                // the other offline misses in this class.
                ToastUtil.showShortToast(AppContext.getInstance(),
                        "无网络连接， 请检查网络");
                handler.onFinish();
            }
            return;
        }

        // The request is built from params alone; typeId is used only for the offline lookup and
        // as the pId extra.
        HttpHelper.post(ApiConstant.POST_FANGAO_FANGJI, params,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            PMJSONBean<List<FangyaoFangji>> json = JSON.parseObject(
                                    responseBody,
                                    new TypeReference<PMJSONBean<List<FangyaoFangji>>>() {
                                    });
                            if (json.isSuccess()) {
                                Intent intent = new Intent(AppContext
                                        .getInstance(), DataBaseService.class);
                                // The whole reply list is saved under the 方剂 save type, even
                                // though only its first element reaches the caller.
                                intent.putExtra("saveType", Constants.INTENT_SAVE_FANGYAO_FANGJI_DETAIL);
                                ArrayList<FangyaoFangji> data =  (ArrayList<FangyaoFangji>) json
                                        .getData();
                                intent.putExtra("data", data);
                                intent.putExtra("pId", typeId);
                                AppContext.getInstance().startService(intent);

                                // Empty data throws here after the cache service has started. The
                                // caller then gets onFailure.
                                handler.onSuccess(json.getData().get(0));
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
                        // The caller receives only the message. errorNo stays in the debug log.
                        handler.onFailure(strMsg);
                    }

                    @Override
                    public void onFinish() {
                        handler.onFinish();
                    }
                });
    }

}
