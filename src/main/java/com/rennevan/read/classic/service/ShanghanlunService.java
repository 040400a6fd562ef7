/*
 * Loads catalogue and content lists for the reader screens and picks the source on each call. When
 * the network check fails it reads rows from the local database through DataBaseHelper. Otherwise
 * it posts to a server endpoint and parses the JSON envelope with fastjson. Every public method
 * reports to the caller's HttpResponseHandler through onSuccess, onFailure or onFinish. A
 * successful online result is first sent to DataBaseService in an Intent, with a saveType tag and
 * the request's pId, and only then passed to the handler. The offline branches look rows up by
 * that same pId.
 */
package com.rennevan.read.classic.service;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.domain.Books;
import com.rennevan.read.classic.domain.JinkuiYaolueVO;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.domain.ShanghanlunFangjiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunFangjiVO;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiCatalogue;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiFjListVO;
import com.rennevan.read.classic.domain.ShanghanlunYaoweiVO;
import com.rennevan.read.classic.domain.ShanghuanlunFangjiContentVO;
import com.rennevan.read.classic.domain.ShanghuanlunNextContentVO;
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

public class ShanghanlunService {
    /**
     * Created eagerly when the class loads, so the constructor's call to AppContext.getInstance()
     * must already return a usable context the first time any code touches this class.
     */
    private static ShanghanlunService instance = new ShanghanlunService();
    /**
     * Shared by every offline branch; each query is a raw WHERE string in which text values are
     * wrapped in single quotes after passing through escape.
     */
    private DataBaseHelper db;

    private ShanghanlunService() {
        db = DataBaseHelper.getInstance(AppContext.getInstance());
    }

    public static ShanghanlunService getInstance() {
        return instance;
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escape(String value) {
        // Doubles each single quote so the value can sit inside '...' in a WHERE clause: a'b
        // becomes a''b, giving pId = 'a''b'. A null stays null, and string concatenation then
        // writes it as the four letters null, so the query compares the column against that text.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 伤寒论原文目录
     */
    public void getYuanwenCatalogue(final String pId, HttpParams params, final HttpResponseHandler handler) {
        // Offline branch: only the local database is consulted and no request is made.
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Top-level rows whose pId equals the argument, ordered by sId.
            List<Shanghanlun> list = db.findAllByWhere(Shanghanlun.class, "pId = '" + escape(pId) + "'", "sId");
            if (list != null && list.size() > 0) {
                // Only the first row's pId decides, for the whole list, whether children are
                // loaded. When it is not all digits, each row's shllist is filled with the rows
                // whose pId equals that row's name. When it is all digits, the rows are returned
                // without children.
                if(!TextUtils.isDigitsOnly(list.get(0).pId)){
                    for (Shanghanlun vo : list) {
                        vo.shllist = db.findAllByWhere(Shanghanlun.class, "pId = '" + escape(vo.name) + "'", "sId");
                    }
                }
                handler.onSuccess(list);
            } else {
                // An empty or missing result ends the call with onFinish alone, so the caller gets
                // neither onSuccess nor onFailure, and the user sees the no-network toast.
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            // Online branch: the body is parsed into a PMJSONBean that wraps a list of the same
            // type the offline branch returns.
            HttpHelper.post(ApiConstant.POST_SHANG_HAN_LUN_LIST, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        PMJSONBean<List<Shanghanlun>> bean = JSON.parseObject(t,
                                new TypeReference<PMJSONBean<List<Shanghanlun>>>() {
                                });
                        if (bean.isSuccess()) {
                            // DataBaseService is started before the handler is called. The
                            // ArrayList cast selects the Serializable overload of putExtra. If the
                            // parsed list were some other List type, a ClassCastException would
                            // land in the catch below.
                            Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                            intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_YUANWEN_CATALOGUE);
                            intent.putExtra("data", (ArrayList) bean.getData());
                            intent.putExtra("pId", pId);
                            AppContext.getInstance().startService(intent);
                            handler.onSuccess(bean.getData());
                        } else {
                            // The server refused: its returnInfo becomes the failure message, and
                            // nothing is sent to DataBaseService.
                            handler.onFailure(bean.getReturnInfo());
                        }
                    } catch (Exception e) {
                        // Any parse, cast or handler error lands here and is reported as
                        // onFailure with the exception's message.
                        e.printStackTrace();
                        handler.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Transport errors are logged with their code, but only the message text
                    // reaches the handler.
                    KJLoger.debug("onFailure  -- " + errorNo + "   ---    " + strMsg);
                    handler.onFailure(strMsg);
                }

                @Override
                public void onFinish() {
                    // The HTTP library's finish signal is forwarded unchanged to the handler.
                    handler.onFinish();
                }
            });
        }
    }

    /**
     * 资料目录
     */
    public void getZiliaoCatalogue(final String typeId, final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Offline rows must match two keys: pId against the ziliaoid column and typeId against
            // typeId, ordered by jId. No child lists are attached.
            List<JinkuiYaolueVO> list = db.findAllByWhere(JinkuiYaolueVO.class, "ziliaoid = '" + escape(pId) + "' and typeId= '" + escape(typeId) + "'", "jId");
            if (list != null && list.size() > 0) {
                handler.onSuccess(list);
            } else {
                // As elsewhere, an empty cache yields onFinish plus the toast, with no failure
                // callback.
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            HttpHelper.post(ApiConstant.POST_JIN_KUI_YAO_LUE_LIST, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        PMJSONBean<List<JinkuiYaolueVO>> bean = JSON.parseObject(t,
                                new TypeReference<PMJSONBean<List<JinkuiYaolueVO>>>() {
                                });
                        if (bean.isSuccess()) {
                            Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                            // Unlike the other methods, this save request carries typeId as well
                            // as pId, the same two values the offline query filters on.
                            intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_JINKUIYAOLUE_CATALOGUE);
                            intent.putExtra("data", (ArrayList) bean.getData());
                            intent.putExtra("pId", pId);
                            intent.putExtra("typeId", typeId);
                            AppContext.getInstance().startService(intent);
                            handler.onSuccess(bean.getData());
                        } else {
                            handler.onFailure(bean.getReturnInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or cast error is reported the same way as in
                        // getYuanwenCatalogue, with the exception's message.
                        handler.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    KJLoger.debug("onFailure  -- " + errorNo + "   ---    " + strMsg);
                    // Same forwarding as the other callbacks: the log keeps errorNo, and the
                    // handler gets strMsg only.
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
     * 书籍列表
     */
    public void getBooks(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Books stored under pId, ordered by bookId; no child lists are attached here.
            List<Books> list = db.findAllByWhere(Books.class, "pId = '" + escape(pId) + "'", "bookId");
            if (list != null && list.size() > 0) {
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            // Posts to the books endpoint; the envelope is handled the same way as in
            // getYuanwenCatalogue.
            HttpHelper.post(ApiConstant.POST_ZILIAO_BOOKS_LIST, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        PMJSONBean<List<Books>> bean = JSON.parseObject(t,
                                new TypeReference<PMJSONBean<List<Books>>>() {
                                });
                        if (bean.isSuccess()) {
                            Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                            // Each method uses its own saveType constant. That constant is the
                            // only extra that tells this book list apart from the catalogue
                            // payloads, which also carry data and pId.
                            intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_BOOKS_CATALOGUE);
                            intent.putExtra("data", (ArrayList) bean.getData());
                            intent.putExtra("pId", pId);
                            AppContext.getInstance().startService(intent);
                            handler.onSuccess(bean.getData());
                        } else {
                            handler.onFailure(bean.getReturnInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure here, including a failed cast of the data, reaches the caller
                        // only as onFailure.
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
     * 伤寒论原文下级目录，按 sId 附加固定的条文分段
     */
    public void getNextCatalogue(String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Offline: second-level rows under pId, ordered by sId.
            List<ShanghanlunNextCatalogue> list = db.findAllByWhere(ShanghanlunNextCatalogue.class, "pId = '" + escape(pId) + "'", "sId");
            if (list != null && list.size() > 0) {
                for (ShanghanlunNextCatalogue vo : list) {
                    if (!TextUtils.isEmpty("" + vo.sId)) {
                        // Each row's segment children are the Shanghanlun rows that match its
                        // numeric sId, written unquoted into the SQL, and have a nextId equal to
                        // this call's pId; they are ordered by typeId.
                        vo.shllist = db.findAllByWhere(Shanghanlun.class, "sId = " + vo.sId + " and nextId = '" + escape(pId) + "'", "typeId");
                    }
                }
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            // Same endpoint as getYuanwenCatalogue, but the items are parsed as
            // ShanghanlunNextCatalogue.
            HttpHelper.post(ApiConstant.POST_SHANG_HAN_LUN_LIST, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        PMJSONBean<List<ShanghanlunNextCatalogue>> bean = JSON.parseObject(t,
                                new TypeReference<PMJSONBean<List<ShanghanlunNextCatalogue>>>() {
                                });

                        // This cast requires the parsed list to be an ArrayList. It also runs
                        // before isSuccess is checked, so a refusal with no data skips the loop
                        // and reaches the caller as onFailure with the server's returnInfo.
                        ArrayList<ShanghanlunNextCatalogue> catalogues = (ArrayList<ShanghanlunNextCatalogue>) bean.getData();
                        for (int i = 0; catalogues != null && i < catalogues.size(); i++) {
                            // For sId 6 to 15 the parsed shllist is replaced by a fixed segment
                            // list; rows with any other sId keep what was parsed. In each case the
                            // label is an article range, and the last two numbers differ by the
                            // number of articles in the label. For example, 58-89 covers 32
                            // articles, and 59 - 27 = 32.
                            switch (catalogues.get(i).sId) {
                                // Single-segment groups pass 0 and 0 instead of a range, the same
                                // pair that getShanghangLun398 treats as the whole list.
                                case 6:
                                    List<Shanghanlun> children6 = new ArrayList<Shanghanlun>();
                                    // The third argument grows by 100 per segment across all
                                    // groups, from 100 at sId 6 to 1700 at sId 15, so no two
                                    // segments share it.
                                    children6.add(new Shanghanlun("1-30",catalogues.get(i).sId,"100",0,0));
                                    catalogues.get(i).setShllist(children6);

                                    break;
                                case 7:
                                    List<Shanghanlun> children7 = new ArrayList<Shanghanlun>();
                                    // Within a group, neighbouring segments share a boundary: 0 to
                                    // 27 is followed by 27 to 59 and then 59 to 97. Read as
                                    // half-open bounds, they cover 27 + 32 + 38 = 97 articles with
                                    // no gap or overlap.
                                    children7.add(new Shanghanlun("31-57",catalogues.get(i).sId,"200",0,27));
                                    children7.add(new Shanghanlun("58-89",catalogues.get(i).sId,"300",27,59));
                                    children7.add(new Shanghanlun("90-127",catalogues.get(i).sId,"400",59,97));
                                    catalogues.get(i).setShllist(children7);

                                    break;
                                case 8:
                                    List<Shanghanlun> children8 = new ArrayList<Shanghanlun>();
                                    // 128-145 is 18 articles, 0 to 18; 146-178 is 33 articles, 18
                                    // to 51.
                                    children8.add(new Shanghanlun("128-145",catalogues.get(i).sId,"500",0,18));
                                    children8.add(new Shanghanlun("146-178",catalogues.get(i).sId,"600",18,51));
                                    catalogues.get(i).setShllist(children8);

                                    break;
                                case 9:
                                    List<Shanghanlun> children9 = new ArrayList<Shanghanlun>();
                                    // Three segments: 179-206 is 28 articles (0 to 28), 207-224 is
                                    // 18 (28 to 46), and 225-262 is 38 (46 to 84).
                                    children9.add(new Shanghanlun("179-206",catalogues.get(i).sId,"700",0,28));
                                    children9.add(new Shanghanlun("207-224",catalogues.get(i).sId,"800",28,46));
                                    children9.add(new Shanghanlun("225-262",catalogues.get(i).sId,"900",46,84));
                                    catalogues.get(i).setShllist(children9);

                                    break;
                                case 10:
                                    List<Shanghanlun> children10 = new ArrayList<Shanghanlun>();
                                    // 263-272 forms a single segment, so the pair is again 0 and
                                    // 0.
                                    children10.add(new Shanghanlun("263-272",catalogues.get(i).sId,"1000",0,0));
                                    catalogues.get(i).setShllist(children10);

                                    break;
                                case 11:
                                    List<Shanghanlun> children11 = new ArrayList<Shanghanlun>();
                                    children11.add(new Shanghanlun("273-280",catalogues.get(i).sId,"1100",0,0));
                                    catalogues.get(i).setShllist(children11);

                                    break;
                                case 12:
                                    List<Shanghanlun> children12 = new ArrayList<Shanghanlun>();
                                    // 281-300 gives 20 articles, 0 to 20; 301-325 gives 25, 20 to
                                    // 45.
                                    children12.add(new Shanghanlun("281-300",catalogues.get(i).sId,"1200",0,20));
                                    children12.add(new Shanghanlun("301-325",catalogues.get(i).sId,"1300",20,45));
                                    catalogues.get(i).setShllist(children12);

                                    break;
                                case 13:
                                    List<Shanghanlun> children13 = new ArrayList<Shanghanlun>();
                                    // 326-348 gives 23 articles, 0 to 23; 349-381 gives 33, 23 to
                                    // 56.
                                    children13.add(new Shanghanlun("326-348",catalogues.get(i).sId,"1400",0,23));
                                    children13.add(new Shanghanlun("349-381",catalogues.get(i).sId,"1500",23,56));
                                    catalogues.get(i).setShllist(children13);

                                    break;
                                case 14:
                                    List<Shanghanlun> children14 = new ArrayList<Shanghanlun>();
                                    // The last two groups, 382-391 and 392-398, each form one
                                    // segment with 0 and 0.
                                    children14.add(new Shanghanlun("382-391",catalogues.get(i).sId,"1600",0,0));
                                    catalogues.get(i).setShllist(children14);

                                    break;
                                case 15:
                                    List<Shanghanlun> children15 = new ArrayList<Shanghanlun>();
                                    children15.add(new Shanghanlun("392-398",catalogues.get(i).sId,"1700",0,0));
                                    catalogues.get(i).setShllist(children15);

                                    break;


                            }

                        }

                        if (bean.isSuccess()) {
                            Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                            intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_NEXT_CATALOGUE);
                            // DataBaseService and the handler receive the same list instance the
                            // switch filled, so both get the attached segments. No cast is needed
                            // because catalogues is already typed as ArrayList.
                            intent.putExtra("data", catalogues);
                            intent.putExtra("pId", pId);
                            AppContext.getInstance().startService(intent);
                            handler.onSuccess(catalogues);
                        } else {
                            // A refusal skips the save even though the loop may already have
                            // attached segments.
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

    /**
     * 伤寒论方剂目录
     */
    public void getFangjiCatalogue(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Offline: formula catalogue rows under pId, ordered by sId.
            List<ShanghanlunFangjiCatalogue> list = db.findAllByWhere(ShanghanlunFangjiCatalogue.class, "pId = '" + escape(pId) + "'", "sId");
            if (list != null && list.size() > 0) {
                for (ShanghanlunFangjiCatalogue vo : list) {
                    // A row with an empty or null name is left without a child query. Otherwise
                    // its name serves as the pId of its child Shanghanlun rows, ordered by sId.
                    if (!TextUtils.isEmpty(vo.name)) {
                        vo.shllist = db.findAllByWhere(Shanghanlun.class, "pId = '" + escape(vo.name) + "'", "sId");
                    }
                }
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            HttpHelper.post(ApiConstant.POST_SHANG_HAN_LUN_LIST, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        PMJSONBean<List<ShanghanlunFangjiCatalogue>> bean = JSON.parseObject(t,
                                new TypeReference<PMJSONBean<List<ShanghanlunFangjiCatalogue>>>() {
                                });
                        if (bean.isSuccess()) {
                            Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                            intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_FANGJI_CATALOGUE);
                            // Tagged with the formula catalogue save type; the extras are
                            // otherwise the same as in the other catalogue methods.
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

    /**
     * 伤寒论药味目录
     */
    public void getYaoweiCatalogue(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {
            // Offline: ShanghanlunYaoweiCatalogue rows under pId, ordered by sId, with the same
            // name-as-parent child lookup as getFangjiCatalogue.
            List<ShanghanlunYaoweiCatalogue> list = db.findAllByWhere(ShanghanlunYaoweiCatalogue.class, "pId = '" + escape(pId) + "'", "sId");
            if (list != null && list.size() > 0) {
                for (ShanghanlunYaoweiCatalogue vo : list) {
                    if (!TextUtils.isEmpty(vo.name)) {
                        vo.shllist = db.findAllByWhere(Shanghanlun.class, "pId = '" + escape(vo.name) + "'", "sId");
                    }
                }
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            HttpHelper.post(ApiConstant.POST_SHANG_HAN_LUN_LIST, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    try {
                        PMJSONBean<List<ShanghanlunYaoweiCatalogue>> bean = JSON.parseObject(t,
                                new TypeReference<PMJSONBean<List<ShanghanlunYaoweiCatalogue>>>() {
                                });
                        if (bean.isSuccess()) {
                            Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                            // The online result is stored under its own saveType, while the
                            // endpoint and the parsing pattern match the formula catalogue.
                            intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_YAOWEI_CATALOGUE);
                            intent.putExtra("data", (ArrayList) bean.getData());
                            intent.putExtra("pId", pId);
                            AppContext.getInstance().startService(intent);
                            handler.onSuccess(bean.getData());
                        } else {
                            handler.onFailure(bean.getReturnInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in parsing, casting or starting the service is turned into
                        // onFailure.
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
     * 伤寒论条文内容；start 与 end 均为 0 时返回全部，否则返回 [start, end) 区间
     */
    public void getShanghangLun398(final int start, final int end, final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {

            // Passing null as the order column leaves the row order to DataBaseHelper, unlike the
            // catalogue methods, which order by sId.
            List<ShanghuanlunNextContentVO> list = db.findAllByWhere(ShanghuanlunNextContentVO.class, "pId = '" + escape(pId) + "'", null);
            if (list != null && list.size() > 0) {

                // A pair of 0 and 0 returns the whole list; any other pair is taken as a half-open
                // range. For example, start 27 and end 59 gives items 27 through 58, 32 in all.
                // The result is a subList view of the loaded list. A range outside the list makes
                // subList throw, and the exception is not caught on this path.
                if (start == 0 && end == 0) {
                    handler.onSuccess(list);
                } else
                    handler.onSuccess(list.subList(start, end));


            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            // Online branch: the whole article list for pId is fetched, and any slicing happens
            // after the save request.
            HttpHelper.post(ApiConstant.POST_SHANGHANLUN_NEXT_CONTENT,
                    params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<List<ShanghuanlunNextContentVO>> bean = JSON.parseObject(t,
                                        new TypeReference<PMJSONBean<List<ShanghuanlunNextContentVO>>>() {
                                        });
                                if (bean.isSuccess()) {
                                    Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                                    intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_NEXT_CONTENT);
                                    // DataBaseService always receives the full list, whatever
                                    // slice the handler gets.
                                    intent.putExtra("data", (ArrayList) bean.getData());
                                    intent.putExtra("pId", pId);
                                    AppContext.getInstance().startService(intent);
                                    if (start == 0 && end == 0) {
                                        handler.onSuccess(bean.getData());
                                    } else
                                        handler.onSuccess(bean.getData().subList(start, end));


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

    /**
     * Loads the detail rows for one pId. Offline, each row also gets an fjArticle list drawn from
     * ShanghuanlunFangjiContentVO rows.
     */
    public void getFangjiDetail(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {

            // No order column is given, so the row order is whatever DataBaseHelper returns for a
            // null order argument.
            List<ShanghanlunFangjiVO> list = db.findAllByWhere(ShanghanlunFangjiVO.class, "pId = '" + escape(pId) + "'", null);
            if (list != null && list.size() > 0) {

                for (ShanghanlunFangjiVO vo : list) {
                    // The article query is keyed on the method's pId rather than on any field of
                    // vo, so every row gets an equal list.
                    vo.fjArticle = db.findAllByWhere(ShanghuanlunFangjiContentVO.class, "pId = '" + escape(pId) + "'", null);
                }
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            // Online, the detail rows are returned as parsed; fjArticle is filled only if the
            // server's JSON supplies it.
            HttpHelper.post(ApiConstant.POST_SHANGHANLUN_FANGJI,
                    params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<List<ShanghanlunFangjiVO>> bean = JSON.parseObject(t,
                                        new TypeReference<PMJSONBean<List<ShanghanlunFangjiVO>>>() {
                                        });
                                if (bean.isSuccess()) {
                                    Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                                    // Saved under the formula detail save type together with pId.
                                    intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_FANGJI_DETAIL);
                                    intent.putExtra("data", (ArrayList) bean.getData());
                                    intent.putExtra("pId", pId);
                                    AppContext.getInstance().startService(intent);
                                    handler.onSuccess(bean.getData());
                                } else {
                                    handler.onFailure(bean.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A fastjson parse error or a failed cast ends the call with
                                // onFailure and the exception's message.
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
     * Loads the detail rows for one pId. Offline, each row's shFjList comes from
     * ShanghanlunYaoweiFjListVO rows with that same pId.
     */
    public void getYaoweiDetail(final String pId, HttpParams params, final HttpResponseHandler handler) {
        if (!HttpHelper.checkNetworkWithoutToast()) {

            List<ShanghanlunYaoweiVO> list = db.findAllByWhere(ShanghanlunYaoweiVO.class, "pId = '" + escape(pId) + "'", null);
            if (list != null && list.size() > 0) {

                for (ShanghanlunYaoweiVO vo : list) {
                    // As in getFangjiDetail, the child query uses the method's pId, so every row
                    // gets an equal list.
                    vo.shFjList = db.findAllByWhere(ShanghanlunYaoweiFjListVO.class, "pId = '" + escape(pId) + "'", null);
                }
                handler.onSuccess(list);
            } else {
                handler.onFinish();
                ToastUtil.showShortToast(AppContext.getInstance(), "无网络连接， 请检查网络");
            }
        } else {
            // Online, the rows are returned as parsed, with no child lists added locally.
            HttpHelper.post(ApiConstant.POST_SHANGHANLUN_YAOWEI,
                    params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                PMJSONBean<List<ShanghanlunYaoweiVO>> bean = JSON.parseObject(t,
                                        new TypeReference<PMJSONBean<List<ShanghanlunYaoweiVO>>>() {
                                        });
                                if (bean.isSuccess()) {
                                    Intent intent = new Intent(AppContext.getInstance(), DataBaseService.class);
                                    // Saved under the yaowei detail save type; as in every other
                                    // method, the service is started before handler.onSuccess
                                    // runs.
                                    intent.putExtra("saveType", Constants.INTENT_SAVE_SHANGHANLUN_YAOWEI_DETAIL);
                                    intent.putExtra("data", (ArrayList) bean.getData());
                                    intent.putExtra("pId", pId);
                                    AppContext.getInstance().startService(intent);
                                    handler.onSuccess(bean.getData());
                                } else {
                                    handler.onFailure(bean.getReturnInfo());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Errors are reported through onFailure only; onFinish still
                                // arrives separately through the callback below.
                                handler.onFailure(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            KJLoger.debug("onFailure  -- " + errorNo + "   ---    " + strMsg);
                            // Network failures pass only strMsg to the handler, after errorNo is
                            // logged.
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
