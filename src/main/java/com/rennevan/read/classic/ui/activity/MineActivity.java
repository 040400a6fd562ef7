/*
 * Shows the stored user's avatar and name on a profile screen, and sends taps to login, user info,
 * password change, app sharing or an Umeng update check. initData loads the user from the local
 * database by AppContext's userId into the userVO field. The click handler then branches on
 * whether userVO is null. Login and user-info screens are started for a result, and
 * onActivityResult reloads the user on RESULT_OK. It then opens the password screen if that login
 * began from the password row. onResume and onPause bracket each visit with Umeng page analytics
 * keyed by the class name.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpBitmapHelper;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.kymjs.kjframe.ui.BindView;

public class MineActivity extends ToolBarBaseActivity {

    /**
     * Class name used as the page key in both onPageStart and onPageEnd, so the two calls pair up
     * for this screen.
     */
    private static final String mPageName = MineActivity.class.getName();
    @BindView(id = R.id.image)
    private ImageView image;
    @BindView(id = R.id.name)
    private TextView name;
    @BindView(id = R.id.mine, click = true)
    private View mine;
    @BindView(id = R.id.modify_password, click = true)
    private View modifyPassword;
    @BindView(id = R.id.update, click = true)
    private View checkUpdate;
    @BindView(id = R.id.share_app, click = true)
    private View shareApp;
    /**
     * Current user, or null when the database has no row for the userId; the click handlers and
     * onActivityResult branch on it.
     */
    private UserVO userVO;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine);
    }

    @Override
    public void initData() {
        initUser();
    }

    /**
     * Fills the avatar and name views from the stored user. When userId is empty the lookup is
     * skipped and userVO keeps whatever value it had. A null user shows the default icon and the
     * unlogin string. A user with an empty headPic gets the same icon, and an empty userName
     * clears the name text.
     */
    private void initUser() {
        if (!TextUtils.isEmpty(AppContext.getInstance().userId))
            userVO = DataBaseHelper.getInstance(aty).findById(AppContext.getInstance().userId, UserVO.class);
        if (null != userVO) {
            if (!TextUtils.isEmpty(userVO.headPic)) {
                // headPic is a path relative to ApiConstant.IMAGE_URL; the full address is the two
                // joined with no separator added.
                HttpBitmapHelper.display(image, ApiConstant.IMAGE_URL + userVO.headPic);
            } else {
                image.setImageResource(R.drawable.icon);
            }
            if (!TextUtils.isEmpty(userVO.userName)) {
                name.setText("姓名：" + userVO.userName);
            } else {
                name.setText("");
            }
        } else {
            image.setImageResource(R.drawable.icon);
            name.setText(getResources().getString(R.string.unlogin));
        }
    }

    @Override
    public void initWidget() {
        setTitle("我的");
        // leftButton comes from ToolBarBaseActivity; shown here, it acts as a back button that
        // widgetClick ends with finish().
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        mine.setOnClickListener(this);
        modifyPassword.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.mine:
                // Both login and user info use request code INTENT_MINE_LOGIN. On success,
                // onActivityResult only reloads the user for this code.
                if (null == userVO) {
                    startActivityForResult(new Intent(aty, LoginActivity.class), Constants.INTENT_MINE_LOGIN);
                } else {
                    startActivityForResult(new Intent(aty, UserInfoActivity.class), Constants.INTENT_MINE_LOGIN);
                }
                break;
            case R.id.share_app:
                ShareHelper.showDefiniteUrlShare(aty, null, true, ApiConstant.APP_SHARE_URL, "中医读经典", "");
                break;
            case R.id.modify_password:
                if (null == userVO) {
                    // Request code INTENT_MODIFY_PASSWORD marks a password change that was started while logged out.
                    // onActivityResult resumes it after a successful login.
                    startActivityForResult(new Intent(aty, LoginActivity.class), Constants.INTENT_MODIFY_PASSWORD);
                } else {
                    Intent intent = new Intent(aty, ModifyPasswordActivity.class);
                    // Type INTENT_MODIFY_PASSWORD makes ModifyPasswordActivity require and send the old password.
                    intent.putExtra("type", Constants.INTENT_MODIFY_PASSWORD);
                    // The mobile number identifies the account in the password request that
                    // ModifyPasswordActivity sends.
                    intent.putExtra("mobile", userVO.mobile);
                    startActivity(intent);
                }
                break;
            case R.id.update:
                // Resets the update agent, lets it check on any network and turns off its
                // automatic popup, so the listener below decides what the user sees for each
                // status.
                UmengUpdateAgent.setDefault();
                UmengUpdateAgent.setUpdateUIStyle(0);
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Any status other than 0, 1 and 3 gives no feedback at all.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(aty, updateInfo);
                                break;
                            case 1: // has no update
                                ToastUtil.showShortToast(aty, "已经是最新版本...");
                                break;
                            case 3: // time out
                                ToastUtil.showShortToast(aty, "连接超时...");
                                break;
                        }
                    }
                });
                UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
                    @Override
                    public void OnDownloadStart() {
                        ToastUtil.showShortToast(aty, "开始下载...");
                    }

                    @Override
                    public void OnDownloadUpdate(int i) {

                    }

                    @Override
                    public void OnDownloadEnd(int i, String s) {
                        ToastUtil.showShortToast(aty, "下载完成...");
                    }
                });
                // Starts the check; results arrive in the listeners set above, so both must be
                // registered before this call.
                UmengUpdateAgent.update(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // userVO is cleared first because initUser leaves it untouched
        // when no userId is set. Without this, a user who is no longer logged in would still be
        // displayed.
        if (RESULT_OK == resultCode) {
            userVO = null;
            initUser();
            // The reloaded userVO supplies the mobile number for the password screen, so this step
            // has to come after initUser.
            if (Constants.INTENT_MODIFY_PASSWORD == requestCode) {
                Intent intent = new Intent(aty, ModifyPasswordActivity.class);
                intent.putExtra("type", Constants.INTENT_MODIFY_PASSWORD);
                intent.putExtra("mobile", userVO.mobile);
                startActivity(intent);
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
