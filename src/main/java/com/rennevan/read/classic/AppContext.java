/*
 * Sets up the app: the HTTP cache path, a crash handler and encrypted analytics, and keeps the
 * instance in a static field. It then reads the saved user id from preferences. A non-empty id
 * starts a profile request, whose success signs the id into analytics and stores the user through
 * DataBaseHelper.
 */
package com.rennevan.read.classic;

import android.app.Application;
import android.text.TextUtils;

import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class AppContext extends Application {

    /**
     * Null until onCreate runs.
     */
    private static AppContext instance;
    public String userId;

    @Override
    public void onCreate() {
        super.onCreate();
        HttpConfig.CACHEPATH = "TraditionalChineseMedicine/httpCache";
        CrashHandler.create(this);
        AnalyticsConfig.enableEncrypt(true);
        // Assigned before initUser, because the success callback passes getInstance() to
        // DataBaseHelper.
        instance = this;

        userId = PreferenceHelper.readString(this, "TraditionalChineseMedicine_audio", "sysUserId");
        initUser();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void initUser() {
        // A null or empty id, meaning nothing is saved, skips the request entirely.
        if (!TextUtils.isEmpty(userId)) {
            HttpParams params = new HttpParams();
            params.put("sysUserId", userId);
            UserService.getInstance().findUserMsg(params, new HttpResponseHandler<UserVO>(){
                @Override
                public void onSuccess(UserVO user) {
                    MobclickAgent.onProfileSignIn(userId);
                    DataBaseHelper.getInstance(AppContext.getInstance()).update(user);
                }
            });
        }
    }

}
