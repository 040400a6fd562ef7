/*
 * Shows the signed-in user's profile from the local database and lets the user edit fields, open
 * feedback or log out. initData loads the UserVO for AppContext's userId, and initWidget fills the
 * views from it. Tapping the image, name, QQ or email opens UserInfoModifyActivity with request
 * code 4, 1, 2 or 3. onActivityResult shows the returned value at once and refetches the user from
 * the server in the background, overwriting the local row and userVO. finish always reports
 * RESULT_OK.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpBitmapHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * @Description 个人信息
 */

public class UserInfoActivity extends ToolBarBaseActivity {
    @BindView(click = true, id = R.id.image)
    private RoundImageView image;

    @BindView(click = true, id = R.id.name)
    private TextView name;

    @BindView(id = R.id.phone)
    private TextView phone;

    @BindView(click = true, id = R.id.qq)
    private TextView qq;

    @BindView(click = true, id = R.id.email)
    private TextView email;

    @BindView(click = true, id = R.id.feedback)
    private TextView feedback;

    @BindView(click = true, id = R.id.logout)
    private TextView logout;

    /**
     * Null when no userId is set or no local row matches; every edit click then does nothing.
     */
    private UserVO userVO;

    private static final String mPageName = UserInfoActivity.class.getName();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initData() {
        // The database is queried only when a userId is present.
        if (!TextUtils.isEmpty(AppContext.getInstance().userId)) {
            userVO = DataBaseHelper.getInstance(aty).findById(AppContext.getInstance().userId, UserVO.class);
        }
    }

    @Override
    public void initWidget() {
        setTitle("个人信息");
        leftButton.setVisibility(View.VISIBLE);
        // Fields whose values are empty keep the text from the layout.
        if (null != userVO) {
            if (!TextUtils.isEmpty(userVO.headPic)) {
                // headPic is a path appended to IMAGE_URL.
                HttpBitmapHelper.display(image, ApiConstant.IMAGE_URL + userVO.headPic);
            } else {
                image.setImageResource(R.drawable.pic_head_sculpture);
            }

            if (!TextUtils.isEmpty(userVO.mobile)) {
                phone.setText("手机号：" + userVO.mobile);
            }

            if (!TextUtils.isEmpty(userVO.userName)) {
                name.setText("姓名：" + userVO.userName);
            }

            if (!TextUtils.isEmpty(userVO.qq)) {
                qq.setText("QQ：" + userVO.qq);
            }

            if (!TextUtils.isEmpty(userVO.email)) {
                email.setText("邮箱：" + userVO.email);
            }
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                this.finish();
                break;

            case R.id.image:
                if (null == userVO) break;
                Intent intent4 = new Intent(this, UserInfoModifyActivity.class);
                intent4.putExtra("headPic", userVO.headPic);
                intent4.putExtra("userField", "headPic");
                // Request codes map to fields: 1 name, 2 QQ, 3 email, 4 head picture; the switch
                // in onActivityResult relies on the same numbers.
                this.startActivityForResult(intent4, 4);
                break;

            case R.id.name:
                if (null == userVO) break;
                Intent intent1 = new Intent(this, UserInfoModifyActivity.class);
                intent1.putExtra("userName", userVO.userName);
                intent1.putExtra("userField", "userName");
                this.startActivityForResult(intent1, 1);
                break;

            case R.id.qq:
                if (null == userVO) break;
                Intent intent2 = new Intent(this, UserInfoModifyActivity.class);
                intent2.putExtra("qq", userVO.qq);
                intent2.putExtra("userField", "qq");
                this.startActivityForResult(intent2, 2);
                break;

            case R.id.email:
                if (null == userVO) break;
                Intent intent3 = new Intent(this, UserInfoModifyActivity.class);
                intent3.putExtra("email", userVO.email);
                intent3.putExtra("userField", "email");
                this.startActivityForResult(intent3, 3);
                break;

            case R.id.feedback:
                // Feedback is reachable even when no user is loaded.
                showActivity(aty, FeedbackActivity.class);
                break;

            case R.id.logout:
                // Logout clears the stored sysUserId preference, deletes the local user row,
                // clears the in-memory userId, ends the analytics profile, then finishes.
                PreferenceHelper.remove(this, "TraditionalChineseMedicine_audio", "sysUserId");
                if (null != userVO) DataBaseHelper.getInstance(this).reomve(userVO);
                AppContext.getInstance().userId = null;
                MobclickAgent.onProfileSignOff();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Edit screens are opened only when userVO exists, so userVO is used here without a null
        // check.
        if (resultCode == RESULT_OK) {
            showProgressDialog();
            final HttpParams params = new HttpParams();
            params.put("sysUserId", userVO.sysUserId);
            // The fetch is asynchronous. The switch below runs right away, so the screen shows the
            // edited value before the response; onSuccess later replaces userVO with the server
            // copy.
            UserService.getInstance().findUserMsg(params, new HttpResponseHandler() {
                @Override
                public void onSuccess(Object object) {
                    AppContext.getInstance().userId = userVO.sysUserId;
                    UserVO user = null;
                    // The response may arrive as a UserVO or a fastjson JSONObject; the JSON
                    // branch copies each field into a new UserVO by key.
                    if (object instanceof UserVO) {
                        user = (UserVO) object;
                    } else if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        user = new UserVO();
                        user.sts = jsonObject.getString("sts");
                        user.sysUserId = jsonObject.getString("sysUserId");
                        user.email = jsonObject.getString("email");
                        user.mobile = jsonObject.getString("mobile");
                        user.regDate = jsonObject.getString("regDate");
                        user.headPic = jsonObject.getString("headPic");
                        user.qq = jsonObject.getString("qq");
                        user.userName = jsonObject.getString("userName");
                        user.password = jsonObject.getString("password");
                    }
                    DataBaseHelper.getInstance(AppContext.getInstance()).update(user);
                    userVO = user;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }
            });

            // The edit screen returns the new value under "userField", the same key that carried
            // the field name in the request. For example, request code 1 with value "A" sets
            // userVO.userName and shows "姓名：A".
            String value = data.getStringExtra("userField");
            switch (requestCode) {
                case 1:
                    userVO.userName = value;
                    name.setText("姓名：" + value);
                    break;
                case 2:
                    userVO.qq = value;
                    qq.setText("QQ：" + value);
                    break;
                case 3:
                    userVO.email = value;
                    email.setText("邮箱：" + value);
                    break;
                // The picture is only redisplayed; the local userVO gets its new headPic from the
                // server refetch.
                case 4:
                    if (!TextUtils.isEmpty(value)) {
                        HttpBitmapHelper.display(image, ApiConstant.IMAGE_URL + value);
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including logout and back, reports RESULT_OK with an empty Intent.
        this.setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd/onPause below, so analytics time covers only the foreground
        // period.
        MobclickAgent.onPageStart(mPageName); // Fragment+Activity 手动统计页面
        MobclickAgent.onResume(aty); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
