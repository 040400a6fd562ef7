/*
 * Shows one item's web page, loaded by the id passed in the launching intent, and lets a signed-in
 * user share it or post a comment on it. The bottom area has two rows: layout1 holds a
 * non-focusable hint field and a share button, and layout2 holds the editable field and the send
 * button. Tapping the hint either starts LoginActivity for a result or reveals layout2 with the
 * keyboard. userVO is read from the local database in initData and again in onActivityResult after
 * a successful login, which then re-clicks the hint to carry on. A successful send, like the right
 * toolbar text, opens CommentListActivity for the same item.
 */
package com.rennevan.read.classic.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.CommentService;
import com.rennevan.read.classic.ui.widget.InputMethodLayout;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class YouganDetailActivity extends ToolBarBaseActivity {
    /**
     * Analytics page key; onResume and onPause append ygTitle so each item is tracked under its
     * own name.
     */
    private static final String mPageName = YouganDetailActivity.class.getName();
    @BindView(id = R.id.layout1)
    private View layout1;// 回复 和 分享
    private TextView share;
    private EditText commentHint;
    @BindView(id = R.id.layout2)
    private View layout2;// 编辑和发送
    private EditText comment;
    private View send;
    @BindView(id = R.id.inputLayout)
    private InputMethodLayout inputMethodLayout;
    @BindView(id = R.id.webView)
    private WebView webView;
    private String title;
    /**
     * Stays null while no user is signed in; widgetClick uses that to send a hint tap to the login
     * screen.
     */
    private UserVO userVO;
    private String yId;
    private String ygTitle;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yougan_detail);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // yId fills the detail URL, the shared URL and the comment's arId, so all three refer to
        // the same item.
        yId = intent.getStringExtra("yId");
        title = intent.getStringExtra("title");
        ygTitle = intent.getStringExtra("ygTitle");
        // With no id the page stays blank, but the widgets are still set up.
        if(!TextUtils.isEmpty(yId)) {
            webView.loadUrl(String.format(ApiConstant.GET_YOUGAN_DETAIL, yId));
        }
        // Only looked up when a user id is set, so without one userVO stays null.
        if (!TextUtils.isEmpty(AppContext.getInstance().userId)) {
            userVO = DataBaseHelper.getInstance(aty).findById(AppContext.getInstance().userId, UserVO.class);
        }
    }

    @Override
    public void initWidget() {
        setTitle("有感");
        rightText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);

        // layout1 and layout2 contain views with the same ids (comment and send), so each lookup
        // is scoped to its own parent to get two distinct pairs of views.
        comment = (EditText) layout2.findViewById(R.id.comment);
        send = layout2.findViewById(R.id.send);
        send.setOnClickListener(this);
        send.setVisibility(View.VISIBLE);
        // The edit row starts hidden and only appears when a signed-in user taps the hint.
        layout2.setVisibility(View.GONE);


        commentHint = (EditText) layout1.findViewById(R.id.comment);
        share = (TextView) layout1.findViewById(R.id.send);
        share.setText("分享");
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);

        // Without focus the hint field cannot take typing or raise the keyboard, so a tap reaches
        // widgetClick as a plain click.
        commentHint.setFocusable(false);
        commentHint.setFocusableInTouchMode(false);
        commentHint.setOnClickListener(this);

        // When the keyboard closes, the edit row is collapsed so only the hint and share row
        // remain; other keyboard states are ignored.
        inputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int keyBoardState) {
                if (keyBoardState == InputMethodLayout.KEYBOARD_STATE_HIDE) {/** 键盘关闭隐藏的情况 :-2 **/
                    layout2.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        // Views are matched by identity before any id switch, because share, send and commentHint
        // reuse the ids R.id.send and R.id.comment and could not be told apart by id.
        if(v == share) {
            ShareHelper.showDefiniteUrlShare(aty,null, true, String.format(ApiConstant.GET_YOUGAN_DETAIL, yId), "中医读经典", ygTitle);
        }else if (v == send) {
            sendComment();
        } else if (v == commentHint) {
            if (userVO == null) {
                Intent intent = new Intent(aty, LoginActivity.class);
                intent.putExtra("type", Constants.INTENT_COMMENT);
                // The login result comes back to onActivityResult, which only checks resultCode,
                // not this request code.
                startActivityForResult(intent, Constants.INTENT_COMMENT);
            } else {
                layout2.setVisibility(View.VISIBLE);
                comment.requestFocus();
                showSoftKeyboard();
            }

        } else {
            switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_text:
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("yId", yId);
                intent.putExtra("ygTitle", ygTitle);
                startActivity(intent);
                break;
            }
        }
    }

    private void sendComment() {
        // Blank or whitespace-only input sends nothing and shows no message; the text that is sent
        // is the untrimmed original.
        if (!TextUtils.isEmpty(comment.getText().toString().trim())) {
            showProgressDialog();
            HttpParams params = new HttpParams();
            params.put("arId", yId);
            params.put("sysUserId", userVO.sysUserId);
            params.put("content", comment.getText().toString());
            // The progress dialog shown above is dismissed only in onFinish, not in onSuccess or
            // onFailure.
            CommentService.getInstance().sendComment(params, new HttpResponseHandler() {

                @Override
                public void onSuccess(Object vo) {
                    super.onSuccess(vo);
                    comment.setText("");
                    layout2.setVisibility(View.GONE);
                    hideSoftKeyboard(comment);
                    Intent intent = new Intent(YouganDetailActivity.this, CommentListActivity.class);
                    intent.putExtra("yId", yId);
                    intent.putExtra("ygTitle", ygTitle);
                    startActivity(intent);
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(String strMsg) {
                    ToastUtil.showShortToast(aty, strMsg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, userVO is reloaded first so that the performClick below finds
        // it non-null and opens the edit row instead of starting login again.
        if (resultCode == Activity.RESULT_OK) {
            comment.setEnabled(true);
            comment.setFocusable(true);
            comment.setFocusableInTouchMode(true);
            comment.setOnClickListener(null);
            send.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppContext.getInstance().userId)) {
                userVO = DataBaseHelper.getInstance(aty).findById(AppContext.getInstance().userId, UserVO.class);
            }
            commentHint.performClick();
        }
    }

    /**
     * HIDE_NOT_ALWAYS asks the input method to close the keyboard unless the user opened it
     * explicitly.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so it shows the keyboard only when it is
        // currently hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same key must be passed to onPageEnd in onPause for the page visit to be paired.
        MobclickAgent.onPageStart(mPageName+ygTitle);
        MobclickAgent.onResume(aty);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName+ygTitle);
        MobclickAgent.onPause(aty);
    }
}
