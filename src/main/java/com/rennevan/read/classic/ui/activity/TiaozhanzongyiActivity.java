/*
 * Hosts a remote page in a WebView built in code, with JavaScript and zoom turned on. The
 * WebViewClient keeps every link inside this view, except one identification URL, which opens the
 * share panel instead of loading. initData installs the client before initWidget loads the start
 * URL, so links on the first page are already caught.
 */
package com.rennevan.read.classic.ui.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.utils.ShareHelper;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class TiaozhanzongyiActivity extends ToolBarBaseActivity {
    /**
     * Created in setRootView; initData and initWidget both depend on it existing.
     */
    private WebView webview;

    private static final String mPageName = TiaozhanzongyiActivity.class.getName();

    @Override
    public void setRootView() {
        webview = new WebView(this);
        setContentView(webview);
    }

    @Override
    public void initData() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is an exact string match. Returning true in both branches means the
                // WebView never handles navigation itself: other URLs are reloaded here, and the
                // matching URL is never loaded.
                if (ApiConstant.TIAOZHANZHONGYI_IDENTIFICATION_URL.equals(url)) {
                    ShareHelper.showDefiniteUrlShare(aty, null, true, ApiConstant.TIAOZHANZHONGYI_SHARE_URL, "中医读经典", "挑战中医");
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        leftButton.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.tiaozhanzhongyi));
    }

    @Override
    public void initWidget() {
        // The start page is loaded only after initData has set up the client and settings.
        webview.loadUrl(ApiConstant.URL_TIAO_ZHAN_ZHONG_YI);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // Fragment+Activity 手动统计页面
        MobclickAgent.onResume(aty); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); // Activity手动统计页面
        MobclickAgent.onPause(aty);
    }

}
