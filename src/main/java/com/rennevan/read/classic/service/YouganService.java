/*
 * Fetches a list of YouganVO items by posting the caller's params and forwarding the parsed result
 * to an HttpResponseHandler. Nothing is cached and no database is used, so it returns no data
 * offline. The stateless class is reached through an eager singleton.
 */
package com.rennevan.read.classic.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.domain.YouganVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.http.PMJSONBean;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class YouganService {
    private static YouganService instance = new YouganService();

    private YouganService() {
    }
    
    public static YouganService getInstance() {
        return instance;
    }


    /**
     * Offline, the handler gets onFinish only, with no onFailure and no toast here. Online, a
     * successful bean gives onSuccess with its list and a failing one gives onFailure with
     * returnInfo. Any exception, including one thrown from the handler's onSuccess, gives
     * onFailure with its possibly null message.
     */
    public void getYougan(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_YOU_GAN_LIST, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                // The TypeReference keeps List<YouganVO>, so each element is built
                                // as a YouganVO.
                                PMJSONBean<List<YouganVO>> result = JSON.parseObject(t, new TypeReference<PMJSONBean<List<YouganVO>>>() {
                                });
                                if (result.isSuccess()) {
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
