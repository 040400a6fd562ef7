package com.rennevan.read.classic.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennevan.read.classic.base.ToolBarBaseActivity;

@SuppressWarnings("deprecation")
public class UpToYouActivity extends ToolBarBaseActivity {
    private WebView webView;
    @Override
    public void setRootView() {
        webView = new WebView(aty);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        setContentView(webView);
    }

    @Override
    public void initWidget() {
        setTitle("您来决定");
        leftButton.setVisibility(View.VISIBLE);
        webView.loadUrl("http://203.0.113.10/doctor/before/pub_suggest.html");
    }

    @Override
    public void widgetClick(View view) {
        if (view == leftButton) {
            this.finish();
            return;
        }

    }

}
