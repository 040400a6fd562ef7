/*
 * Fills the screen with a WebView, loads one fixed remote URL under a fixed title, and closes when
 * the back button is tapped.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.http.ApiConstant;

@SuppressWarnings("deprecation")
public class UpToYouActivity extends ToolBarBaseActivity {
    private WebView webView;
    @Override
    public void setRootView() {
        webView = new WebView(aty);
        // MATCH_PARENT in both directions makes the WebView fill the content area.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        setContentView(webView);
    }

    @Override
    public void initWidget() {
        setTitle("您来决定");
        leftButton.setVisibility(View.VISIBLE);
        webView.loadUrl(ApiConstant.IT_IS_UP_TO_YOU);
    }

    @Override
    public void widgetClick(View view) {
        // The back button is recognised by comparing object references, not view ids.
        if (view == leftButton) {
            this.finish();
            return;
        }

    }

}
