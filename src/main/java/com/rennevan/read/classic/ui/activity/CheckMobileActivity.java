/*
 * Verifies a mobile number for password recovery. The request button checks the number, starts the
 * countdown on TimerButton and asks SMSSDK to send a code. Next checks the number and code again
 * and posts them through UserService.checkMobile. On success it opens ModifyPasswordActivity for
 * result, and it finishes with RESULT_OK once the reset succeeds. SMSSDK errors reach
 * eventHandler, which is registered only between onResume and onPause and shows them as toasts.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.ui.widget.TimerButton;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 找回密码：验证手机号和短信验证码，通过后进入重置密码页面
 */
public class CheckMobileActivity extends ToolBarBaseActivity {
    private static final String mPageName = CheckMobileActivity.class.getName();
    /**
     * This country code goes to SMSSDK when a code is requested. The verification request in
     * checkMobile sends its zone separately as "+86", so the two must stay in step.
     */
    private static final String DEFAULT_COUNTRY_ID = "86";

    @BindView(id = R.id.phone_edit)
    private EditText phoneEdit;
    @BindView(id = R.id.code_edit)
    private EditText codeEdit;
    @BindView(click = true, id = R.id.request_code)
    private TimerButton codeRequest;
    @BindView(click = true, id = R.id.next)
    private View next;
    private EventHandler eventHandler;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_check_mobile);
    }

    @Override
    public void initData() {
        // The SDK is initialised here, before onResume registers eventHandler.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only failed results are handled. data is treated as the Throwable describing the
                // failure, and successful events are ignored.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable) data).printStackTrace();
                    final String message = ((Throwable) data).getMessage();
                    // The toast is posted to the UI thread because the SDK callback is not
                    // guaranteed to run on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(aty, message);
                        }
                    });
                }
            }
        };
    }

    @Override
    public void initWidget() {
        setTitle("找回密码");
        leftButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.request_code:
                String phone = phoneEdit.getText().toString().trim();
                if (checkPhoneNum(phone)) {
                    // The countdown starts before the request goes out, so the button stays locked
                    // even if sending fails. That failure then arrives through eventHandler.
                    codeRequest.startTiming();
                    SMSSDK.getVerificationCode(DEFAULT_COUNTRY_ID, phone, null);
                }
                break;
            case R.id.next:
                checkMobile();
                break;
        }
    }

    private boolean checkPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "请输入手机号");
            return false;
        }
        // The number must be exactly 11 characters, all digits. A 10-digit entry or one containing
        // a '+' or '-' is rejected with the second toast.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            ToastUtil.showShortToast(this, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void checkMobile() {
        // phone is final because the success callback passes it on to the reset page.
        final String phone = phoneEdit.getText().toString().trim();
        if (!checkPhoneNum(phone)) return;
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast(this, "请输入验证码");
            return;
        }
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("captcha", code);
        params.put("zone", "+86");
        // This must be the same key given to SMSSDK.initSDK so the code is checked against the app
        // that sent it.
        params.put("applicationKey", "YOUR_SMSSDK_APP_KEY");
        UserService.getInstance().checkMobile(params, new HttpResponseHandler<UserVO>() {
            @Override
            public void onSuccess(UserVO user) {
                dismissProgressDialog();
                // 验证通过，进入重置密码页面（不需要旧密码）
                Intent intent = new Intent(aty, ModifyPasswordActivity.class);
                intent.putExtra("type", Constants.INTENT_FIND_PASSWORD);
                intent.putExtra("mobile", phone);
                // The page starts for a result with INTENT_FIND_PASSWORD so onActivityResult can
                // recognise the reset page's answer.
                startActivityForResult(intent, Constants.INTENT_FIND_PASSWORD);
            }

            @Override
            public void onFailure(String strMsg) {
                dismissProgressDialog();
                ToastUtil.showShortToast(aty, strMsg);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reset closes this page and passes RESULT_OK to its own caller. Backing
        // out of the reset page leaves the user here to try again.
        if (requestCode == Constants.INTENT_FIND_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens in onResume and unregistration in onPause, so SMS errors are
        // toasted only while this page is visible.
        SMSSDK.registerEventHandler(eventHandler);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(aty);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SMSSDK.unregisterEventHandler(eventHandler);
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
