/*
 * Collects a feedback text plus an optional name and contact, and posts them through UserService
 * when the send view is tapped. The progress dialog opened before the request is closed in
 * onFinish, and the screen closes only on success.
 */
package com.rennevan.read.classic.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.utils.ToastUtil;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class FeedbackActivity extends ToolBarBaseActivity {
	/**
	 * Bound by id, and the send view is bound with click enabled so its taps reach widgetClick.
	 */
	@BindView(id = R.id.name_edit)
	private EditText nameEdit;
	
	@BindView(id = R.id.contact_edit)
	private EditText contactEdit;
	
	@BindView(id = R.id.feedback_edit)
	private EditText feedbackEdit;
	
	@BindView(id = R.id.send, click = true)
	private EditText send;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initWidget() {
		setTitle("意见反馈");
		leftButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.send:
			sendFeedback();
            break;
		default:
			break;
		}
	}
	
	private void sendFeedback(){
		String content = feedbackEdit.getText().toString();
		// Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
		if(TextUtils.isEmpty(content.trim())){
			ToastUtil.showShortToast(aty, "内容描述不能为空");
		}else{
			showProgressDialog();
			String name = nameEdit.getText().toString();
			String contact = contactEdit.getText().toString();
			HttpParams params = new HttpParams();
			params.put("content", content);
			// Name and contact are sent as typed, even when blank.
			params.put("userName", name);
			params.put("mobile", contact);
			UserService.getInstance().feedback(params, new HttpResponseHandler() {
				@Override
				public void onSuccess(Object o) {
					ToastUtil.showShortToast(aty, "评论成功");
					finish();
				}
				@Override
				public void onFailure(String strMsg) {
					// Shows the message passed to the failure callback and keeps the form open so
					// the user can send again.
					ToastUtil.showShortToast(aty, strMsg);
				}
				@Override
				public void onFinish() {
					dismissProgressDialog();
				}
			});
		}
	}

	

}
