/*
 * Checks the phone number and password the user entered, sends them to the login service, and on
 * success stores the returned user locally and makes its id the current session. The optional
 * "type" extra read in initData decides what happens after login: the page either returns
 * RESULT_OK to its caller or opens the user info page for a result. Results from the register and
 * user info pages come back through onActivityResult, so a caller waiting on login also sees
 * success after a registration.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.BaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Passed to both the analytics page start and page end calls, so the two calls name the same
     * page.
     */
    private static final String mPageName = LoginActivity.class.getName();

    @BindView(id = R.id.user_name_edit)
    private EditText phoneEdit;
    @BindView(id = R.id.password_edit)
    private EditText passwordEdit;
    @BindView(click = true, id = R.id.login)
    private View login;
    @BindView(click = true, id = R.id.back)
    private View back;
    @BindView(click = true, id = R.id.sign_up)
    private View signUp;
    @BindView(click = true, id = R.id.forget_password)
    private View forgetPassword;

    // 未传入时为-1，登录后进入用户信息页
    private int type;

    /**
     * Loaded in initData only when AppContext already holds a user id; otherwise it stays null.
     */
    private UserVO userVO;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        // TextUtils.isEmpty covers both a null and an empty id, so no database lookup runs when
        // nobody is signed in.
        if (!TextUtils.isEmpty(AppContext.getInstance().userId))
            userVO = DataBaseHelper.getInstance(aty).findById(AppContext.getInstance().userId, UserVO.class);
        // The default of -1 means no type was passed; any other value, even 0, makes a successful
        // login return straight to the caller.
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void widgetClick(View v) {
        // Handles clicks only for the views bound with click = true; other ids fall through the
        // switch.
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.sign_up:
                signUp();
                break;
            case R.id.forget_password:
                forgetPassword();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // The input is trimmed, so an entry of spaces only counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(aty, "请输入手机号");
            return;
        }
        // Only the length is checked, so a trimmed 10-digit entry is rejected here.
        if (phone.length() != 11) {
            ToastUtil.showShortToast(aty, "请输入正确的手机号");
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(aty, "请输入密码");
            return;
        }
        // The dialog is shown before the request, and every callback below dismisses it.
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("password", password);
        UserService.getInstance().login(params, new HttpResponseHandler<UserVO>() {
            @Override
            public void onSuccess(UserVO user) {
                dismissProgressDialog();
                // If the request succeeds but returns a null user, nothing is stored and the page
                // stays open.
                if (user != null) {
                    MobclickAgent.onProfileSignIn(user.sysUserId);
                    // Persists the id in preferences, while the AppContext copy set below holds it
                    // only in memory.
                    PreferenceHelper.write(aty, "TraditionalChineseMedicine_audio", "sysUserId", user.sysUserId);
                    // Chooses save or update by whether a row with this id already exists, so
                    // logging in again as the same user updates that row.
                    if (DataBaseHelper.getInstance(aty).findById(user.sysUserId, UserVO.class) == null) {
                        DataBaseHelper.getInstance(aty).save(user);
                    } else {
                        DataBaseHelper.getInstance(aty).update(user);
                    }

                    // From here on, initData on a later opening loads this user from the database.
                    AppContext.getInstance().userId = user.sysUserId;

                    // A caller that passed a type gets RESULT_OK at once; otherwise the user info
                    // page opens with request code INTENT_LOGIN.
                    if (type != -1) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        startActivityForResult(new Intent(aty, UserInfoActivity.class), Constants.INTENT_LOGIN);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dismissProgressDialog();
                // The failure message from the service is shown to the user as it is.
                ToastUtil.showShortToast(aty, strMsg);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    private void signUp() {
        // The INTENT_SIGN_UP request code lets onActivityResult treat a successful registration
        // like a login.
        startActivityForResult(new Intent(aty, RegisterActivity.class), Constants.INTENT_SIGN_UP);
    }

    /**
     * 前往重置密码页面
     */
    private void forgetPassword() {
        startActivityForResult(new Intent(aty, CheckMobileActivity.class), Constants.INTENT_FIND_PASSWORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful register or user info result closes this page with RESULT_OK; the
        // reset-password result keeps it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.INTENT_SIGN_UP:
                case Constants.INTENT_LOGIN:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start and page end calls in onPause must stay paired for the page timing to be
        // counted.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(aty);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
