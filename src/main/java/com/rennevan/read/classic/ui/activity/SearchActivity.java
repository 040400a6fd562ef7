/*
 * Abstract search screen: subclasses run the query in getSearchList, and this class sets up the
 * views and the hint taken from the "hint" extra. A search tap wraps the text in double quotes,
 * ignores empty input and schedules the query on a Timer 500 ms later. A new tap cancels any timer
 * still pending, so taps closer together than 500 ms lead to a single query. The timer task posts
 * back through editText, so getSearchList runs on the UI thread, and onDestroy cancels any pending
 * timer.
 */
package com.rennevan.read.classic.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SearchActivity extends ToolBarBaseActivity{

    /**
     * Views for subclasses, assigned in initWidget; they are null before it runs.
     */
    protected EditText editText;
    protected View searchButton;
    protected RecyclerView recycler;
    protected View emptyView;
    private String hintText;
    private Timer timer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {
        // Null when the starting Intent has no "hint" extra.
        hintText = getIntent().getStringExtra("hint");
    }

    @Override
    public void initWidget() {
        setTitle("搜索");
        leftButton.setVisibility(View.VISIBLE);

        editText = (EditText) findViewById(R.id.editText);
        searchButton = findViewById(R.id.search);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        emptyView = findViewById(R.id.emptyView);

        searchButton.setOnClickListener(this);
        editText.setHint(hintText);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button: {
                finish();
            } break;
            case R.id.search: {
                // The text is not trimmed, so "abc" becomes "\"abc\"" and a single space becomes
                // "\" \"", which still searches; empty text becomes "\"\"" and is rejected below.
                final String keyword = "\""+editText.getText().toString()+"\"";
                if (TextUtils.isEmpty(keyword) || "\"\"".equals(keyword)) {
                    return;
                }
                // Drops a search still waiting from an earlier tap, so only the latest keyword is
                // queried.
                if (null!=timer) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread; posting to editText moves the
                        // query onto the UI thread.
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                getSearchList(keyword);
                            }
                        });
                    }
                }, 500);
            } break;
        }
    }

    /**
     * Receives the keyword with its surrounding quotes, on the UI thread.
     */
    protected abstract void getSearchList(String name);

    @Override
    protected void onDestroy() {
        if (null != timer) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
