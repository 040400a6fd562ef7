/*
 * Wraps each subclass page in activity_base. Both setContentView overloads first load that frame,
 * look up the toolbar and its buttons and text views, and register this activity as their click
 * listener. They then set up the toolbar and add the page's own view into the base_parent_view
 * LinearLayout. setTitle depends on views found there, so it must run after setContentView.
 */
package com.rennevan.read.classic.base;

import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;

/**
 * toolbar的基类
 *
 */
public abstract class ToolBarBaseActivity extends BaseActivity {

    private static final int BASE_VIEW_ID = R.layout.activity_base;
    /**
     * One shared params object is handed to every added page.
     */
    private static final LinearLayout.LayoutParams LAYOUT_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    protected View leftButton, rightButton;
    protected TextView rightText;
    private LinearLayout mParentView;
    private Toolbar mToolBar;
    private TextView title;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_base);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(BASE_VIEW_ID);
        mParentView = (LinearLayout) findViewById(R.id.base_parent_view);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        rightButton = findViewById(R.id.right_button);
        leftButton = findViewById(R.id.left_button);
        rightText = (TextView) findViewById(R.id.right_text);
        title = (TextView) findViewById(R.id.title);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);

        initToolbar(mToolBar);
        // setRootView passes the base layout itself; this check stops a second copy of the frame
        // from being nested inside the first. Any other id is inflated and appended.
        if (BASE_VIEW_ID != layoutResID) {
            // Inflating with a null parent drops the page root's own layout params, which is why
            // LAYOUT_PARAMS is supplied when the page is added.
            mParentView.addView(getLayoutInflater().inflate(layoutResID, null), LAYOUT_PARAMS);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(BASE_VIEW_ID);

        mParentView = (LinearLayout) findViewById(R.id.base_parent_view);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        rightButton = findViewById(R.id.right_button);
        leftButton = findViewById(R.id.left_button);
        // Unlike the layout-id overload, this path neither looks up rightText nor gives it a
        // listener.
        title = (TextView) findViewById(R.id.title);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        initToolbar(mToolBar);
        mParentView.addView(view, LAYOUT_PARAMS);
    }

    private void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // The support action bar shows neither its own title nor the up arrow; the title TextView
        // carries the text, and the navigation click finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setBackground(@ColorRes int colorId) {
        if (mParentView != null)
            mParentView.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setTitle(String text) {
        // title is null until setContentView has run, so calling this earlier throws.
        title.setText(text);
    }
}
