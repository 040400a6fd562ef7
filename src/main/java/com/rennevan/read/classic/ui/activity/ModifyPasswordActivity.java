/*
 * Collects a new password twice, plus the old one in modify mode, checks them locally and sends
 * them with the caller's mobile number through UserService.updatePassword. initData reads phone
 * and type from the intent, and initWidget then uses type to hide the old-password row in
 * find-password mode. On server success the screen finishes with RESULT_OK. On failure it stays
 * open and shows the server's message as a toast.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * Password change screen. Callers pass "mobile" and "type". Type INTENT_MODIFY_PASSWORD asks for the old password,
 * and type INTENT_FIND_PASSWORD hides the old password field.
 */
public class ModifyPasswordActivity extends ToolBarBaseActivity {

    private static final String mPageName = ModifyPasswordActivity.class.getName();
    @BindView(id = R.id.old_divider)
    private View oldDivider;
    @BindView(id = R.id.old_pwd_layout)
    private View oldPwdLayout;
    @BindView(id = R.id.old_pwd_edit)
    private EditText oldPasswordEdit;
    @BindView(id = R.id.pwd_edit)
    private EditText passwordEdit;
    @BindView(id = R.id.repeat_pwd_edit)
    private EditText repeatPasswordEdit;
    @BindView(id = R.id.modify, click = true)
    private View modify;
    /**
     * Mobile number from the intent extra; modify sends a request only when it is non-empty.
     */
    private String phone;
    /**
     * Screen mode from the intent extra, -1 when absent; initWidget and modify compare it against
     * INTENT_FIND_PASSWORD and INTENT_MODIFY_PASSWORD.
     */
    private int type;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("mobile");
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void initWidget() {
        setTitle("修改密码");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        modify.setOnClickListener(this);
        // Only the find-password mode hides the old-password field and its divider; every other
        // type leaves them visible.
        if (Constants.INTENT_FIND_PASSWORD == type) {
            oldDivider.setVisibility(View.GONE);
            oldPwdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.modify:
                modify();
                break;
        }
    }

    /**
     * Checks run in this order: old password (modify type only), a non-empty new password, a
     * matching repeat, then a non-empty phone. The first failing check shows a toast and stops,
     * except an empty phone, which stops with no message. Inputs are trimmed before comparing, so
     * a new password "abc" and a repeat " abc " both become "abc" and count as equal.
     */
    private void modify() {
        // Stays empty for every type except INTENT_MODIFY_PASSWORD, so those requests send an empty oldPwd.
        String oldPwd = "";
        if (Constants.INTENT_MODIFY_PASSWORD == type) {
            oldPwd = oldPasswordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showShortToast(aty, "请输入旧密码");
                return;
            }
        }
        String pwd = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToast(aty, "请输入新密码");
        } else {
            String rePwd = repeatPasswordEdit.getText().toString().trim();
            if (!pwd.equals(rePwd)) {
                ToastUtil.showShortToast(aty, "请确保两次输入的密码一致");
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    // The dialog is dismissed in onSuccess, onFailure and onFinish, so it closes
                    // whichever of these callbacks runs.
                    showProgressDialog();
                    HttpParams params = new HttpParams();
                    params.put("mobile", phone);
                    params.put("password", pwd);
                    params.put("oldPwd", oldPwd);
                    UserService.getInstance().updatePassword(params, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(Object o) {
                            ModifyPasswordActivity.this.dismissProgressDialog();
                            // Reports success to a caller that opened this screen with
                            // startActivityForResult; an empty Intent carries no data back.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            ModifyPasswordActivity.this.dismissProgressDialog();
                            // The server's message is shown unchanged, and the fields keep their
                            // input so the user can correct and resend.
                            ToastUtil.showShortToast(aty, strMsg);

                        }

                        @Override
                        public void onFinish() {
                            ModifyPasswordActivity.this.dismissProgressDialog();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
