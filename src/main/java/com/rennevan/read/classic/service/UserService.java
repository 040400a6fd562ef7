/*
 * Sends the app's user account requests, each as a POST of the caller's params to its own
 * ApiConstant endpoint. Every method parses the reply into PMJSONBean and forwards the outcome to
 * one HttpResponseHandler: onSuccess with the data, onFailure with a message, and onFinish as
 * passed through from the HTTP callback. The methods differ in whether they check the network
 * first, whether the data is typed as UserVO, and whether a UserVO sts of "0" is turned into a
 * failure. The class keeps no state beyond its eager singleton.
 */
package com.rennevan.read.classic.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.http.PMJSONBean;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class UserService {
    private static UserService instance = new UserService();

    private UserService() {
    }
    public static UserService getInstance() {
        return instance;
    }


    /**
     * Offline, checkNetwork fails and only onFinish is called, with no onFailure. Online, a bean
     * reporting success still fails when its UserVO has sts "0", with that UserVO's msg as the
     * message. Any other sts, including null, gives onSuccess with the UserVO.
     */
    public void signup(HttpParams params, final HttpResponseHandler handler) {
        // When this check fails the handler gets onFinish only, so callers waiting for onSuccess
        // or onFailure must also end their waiting state in onFinish.
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_SIGN_UP, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                // The anonymous TypeReference subclass keeps the full generic
                                // type, so the data field is built as a UserVO.
                                PMJSONBean<UserVO> result = JSON.parseObject(t, new TypeReference<PMJSONBean<UserVO>>() {
                                });
                                if (result.isSuccess()) {
									// Comparing from the "0" literal keeps a null sts from
									// throwing. A null data object does throw here, and the catch
									// then sends onFailure with the exception's message.
									if("0".equals(result.getData().sts)) {
										handler.onFailure(result.getData().msg);
									} else {
										handler.onSuccess(result.getData());
									}
                                } else {
                                    // On a server-side failure, the bean's returnInfo, not the
                                    // UserVO msg, is the message.
                                    handler.onFailure(result.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // e.getMessage() may be null, for example for the
                                // NullPointerException thrown when data is null, so the handler
                                // should accept a null failure message.
                                handler.onFailure(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // errorNo appears only in this debug log; the handler receives strMsg
                            // alone.
                            KJLoger.debug("onFailure  -- " + errorNo + "   ---    " + strMsg);
                            handler.onFailure(strMsg);
                        }

                        @Override
                        public void onFinish() {
                            // Forwarded as the framework calls it, so in the online path onFinish
                            // reaches the handler in addition to onSuccess or onFailure.
                            handler.onFinish();
                        }
                    });
        }
    }
	
    /**
     * Same flow as signup except for the sts check below.
     */
    public void login(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_LOGIN, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                // Parsing and result checks are the same as in signup; only the
                                // sts condition differs.
                                PMJSONBean<UserVO> result = JSON.parseObject(t, new TypeReference<PMJSONBean<UserVO>>() {
                                });
                                if (result.isSuccess()) {
									// Login fails on sts "0" only when msg is also non-empty. With
									// sts "0" and msg "" or null, it reaches onSuccess where
									// signup would call onFailure; TextUtils.isEmpty treats null
									// and "" alike.
									if("0".equals(result.getData().sts) && !TextUtils.isEmpty(result.getData().msg)) {
										handler.onFailure(result.getData().msg);
									} else {
										handler.onSuccess(result.getData());
									}
                                } else {
                                    handler.onFailure(result.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Also reached when data is null, since the sts check reads data
                                // first.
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


    /**
     * Posts to the mobile-check endpoint with the same sts rule as signup: sts "0" becomes
     * onFailure with msg, whatever msg holds.
     */
    public void checkMobile(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_CHECK_MOBILE, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<UserVO> result = JSON.parseObject(t, new TypeReference<PMJSONBean<UserVO>>() {
                                });
                                if (result.isSuccess()) {
									if("0".equals(result.getData().sts)) {
										// As in signup, a null msg is passed on unchanged, so
										// onFailure can receive null.
										handler.onFailure(result.getData().msg);
									} else {
										handler.onSuccess(result.getData());
									}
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


    /**
     * Same flow and sts rule as signup, posted to the password-update endpoint; on success the
     * handler receives the returned UserVO.
     */
    public void updatePassword(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_UPDATE_PASSWORD, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<UserVO> result = JSON.parseObject(t, new TypeReference<PMJSONBean<UserVO>>() {
                                });
                                if (result.isSuccess()) {
									if("0".equals(result.getData().sts)) {
										handler.onFailure(result.getData().msg);
									} else {
										handler.onSuccess(result.getData());
									}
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


    /**
     * Unlike the methods above, no sts check is made: a successful bean passes its UserVO straight
     * to onSuccess.
     */
    public void findUserMsg(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_FIND_USER, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<UserVO> result = JSON.parseObject(t, new TypeReference<PMJSONBean<UserVO>>() {
                                });
                                if (result.isSuccess()) {
                                    // A null data object is not an error here and reaches
                                    // onSuccess as null.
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


    /**
     * Parses into a raw PMJSONBean with no type argument, so the data reaches onSuccess as
     * fastjson produced it, not as a UserVO. Only the bean's own success flag is checked.
     */
    public void editUserMsg(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_EDIT_USER, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean result = JSON.parseObject(t, new TypeReference<PMJSONBean>() {
                                });
                                if (result.isSuccess()) {
                                    // Whatever getData returns, including null, goes to onSuccess
                                    // unchanged.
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

    /**
     * Same raw-bean handling as editUserMsg; params are posted as given to the upload endpoint.
     */
    public void uploadFile(HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetwork()) {
            handler.onFinish();
        } else {
            HttpHelper.post(ApiConstant.POST_UPLOAD_FILE, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean result = JSON.parseObject(t, new TypeReference<PMJSONBean>() {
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

	
    /**
     * No network check is made here: the post is always issued. Offline behaviour is therefore
     * whatever HttpHelper.post and the callback report, rather than the bare onFinish the other
     * methods give.
     */
    public void feedback(HttpParams params, final HttpResponseHandler handler) {
            HttpHelper.post(ApiConstant.POST_FEEDBACK, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean result = JSON.parseObject(t, new TypeReference<PMJSONBean>() {
                                });
                                if (result.isSuccess()) {
                                    // Success and failure mapping matches editUserMsg and
                                    // uploadFile.
                                    handler.onSuccess(result.getData());
                                } else {
                                    handler.onFailure(result.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Exceptions from parsing and from the handler's own onSuccess
                                // both end here as onFailure.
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
