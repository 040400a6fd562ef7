/*
 * Registers a new account by phone number in two steps: the user asks for an SMS verification
 * code, then submits phone, code and password to the sign-up service. initData builds the SMS SDK
 * event handler; onResume registers it and onPause removes it, so it gets SMS callbacks only while
 * the screen is in front. widgetClick sends taps either to the code request, which checks the
 * phone, starts the countdown and asks the SDK for a code, or to register. On success, register
 * stores the user id in preferences, the database and the app context, then returns RESULT_OK.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.ui.widget.TimerButton;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class RegisterActivity extends ToolBarBaseActivity{
    private final String TAG = "d25665";
    private static final String mPageName = RegisterActivity.class.getName();
    /**
     * Country calling code used for code requests; register separately sends the zone as "+86", so
     * the two values must be changed together.
     */
    private static final String DEFAULT_COUNTRY_ID = "86";

    @BindView(id = R.id.phone_edit)
    private EditText phoneEdit;
    @BindView(id = R.id.code_edit)
    private EditText codeEdit;
    @BindView(click = true, id = R.id.request_code)
    private TimerButton codeRequest;
    @BindView(id = R.id.pwd_edit)
    private EditText passwordEdit;
    @BindView(click = true, id = R.id.login)
    private View login;
    /**
     * Built in initSDK and passed to SMSSDK in onResume and onPause; the same instance must be
     * used for both calls, so it must not be replaced in between.
     */
    private EventHandler eventHandler;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        initSDK();
    }

    private void initSDK() {
        // The same app key string is also sent as applicationKey in the sign-up parameters, so
        // both places must change together.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // Only failures are acted on; a completed event falls through with no action, so a sent
        // code gives no feedback beyond the button countdown.
        eventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Any result other than RESULT_COMPLETE is handled as a failure whose data is cast to Throwable,
                // printed and shown as a toast.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable)data).printStackTrace();
                    // The message is read on the callback's thread, and the toast goes through
                    // runOnUiThread so it is shown on the UI thread whichever thread calls
                    // afterEvent.
                    final String message = ((Throwable) data).getMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(aty, message);
                        }
                    });
                    return;
                }
            }
        };
    }

    @Override
    public void initWidget() {
        setTitle("注册");
        leftButton.setVisibility(View.VISIBLE);

        // Both listeners point at this activity, so their taps arrive in widgetClick.
        codeRequest.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button: {
                finish();
            } break;
            case R.id.request_code: {
                String phone = phoneEdit.getText().toString().trim();
                // An invalid number only shows a toast; the countdown is not started and no code
                // is requested.
                if (checkPhoneNum(phone)) {
                    codeRequest.startTiming();
                    SMSSDK.getVerificationCode(DEFAULT_COUNTRY_ID, phone, null);
                }
            } break;
            case R.id.login : {
                register();
            } break;
        }
    }

    /**
     * Returns true only for exactly 11 digit characters after the caller's trim; for example
     * "1380013800" (10 digits) or "1380013800a" gets the second toast, and "" gets the first; each
     * rejection shows a toast before returning false.
     */
    private boolean checkPhoneNum(String phone) {
        boolean isAcceptable = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "请输入手机号");
        } else {
            if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
                ToastUtil.showShortToast(this, "请输入正确的手机号");
            } else {
                isAcceptable = true;
            }
        }
        return isAcceptable;
    }

    /**
     * Checks phone, then code, then password, stopping at the first empty or invalid one with a
     * toast; the progress dialog opens only once all three pass, just before the request is sent.
     */
    private void register() {
        final String phone = phoneEdit.getText().toString().trim();
        if (!checkPhoneNum(phone)) return;

        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast(this, "请输入验证码");
            return;
        }

        // The password is trimmed like the other fields, so leading and trailing spaces are never
        // sent.
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, "请输入密码");
            return;
        }
        showProgressDialog();

        final HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("captcha", code);
        params.put("appType", "android");
        params.put("zone", "+86");
        params.put("applicationKey", "YOUR_SMSSDK_APP_KEY");

        // Each callback dismisses the progress dialog, so it closes whichever path the request
        // takes.
        UserService.getInstance().signup(params, new HttpResponseHandler<UserVO>() {
            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String strMsg) {
                dismissProgressDialog();
                ToastUtil.showShortToast(aty, strMsg);
            }

            @Override
            public void onSuccess(UserVO user) {
                dismissProgressDialog();
                // A null user leaves the screen open with no message.
                if (null!=user) {
                    // The new id is stored in three places: a preference file, the local database
                    // and the app context; the result Intent carries no data, so the caller must
                    // read the id from one of these.
                    PreferenceHelper.write(RegisterActivity.this, "TraditionalChineseMedicine_audio", "sysUserId", user.sysUserId);
                    DataBaseHelper.getInstance(RegisterActivity.this).save(user);
                    AppContext.getInstance().userId = user.sysUserId;
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(aty);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume so no SMS callbacks reach this screen while it is
        // paused.
        SMSSDK.unregisterEventHandler(eventHandler);
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }

}
