/*
 * Lists the comments on one article. The article id yId and title ygTitle come from the intent.
 * initData creates the comment list and its adapter. initWidget sets up the RecyclerView with a
 * 1dp divider and calls fillUI once. fillUI posts yId as arId to CommentService and appends the
 * returned comments to the shared list. The analytics page name includes the title, so each
 * article is counted as its own page.
 */
package com.rennevan.read.classic.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.CommentAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.CommentVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.CommentService;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 有感文章的评论列表，调用方传入 "yId" 和 "ygTitle"
 */
public class CommentListActivity extends ToolBarBaseActivity {
    private static final String mPageName = CommentListActivity.class.getName();

    @BindView(id = R.id.recycler)
    private RecyclerView recyclerView;

    /**
     * The adapter holds this same list instance, so adding to it and then notifying is enough to
     * update the view.
     */
    private List<CommentVO> list;
    private CommentAdapter adapter;
    private String yId;
    private String ygTitle;

    @Override
    public void setRootView() {
        // The list page layout is reused here; it must contain R.id.recycler for the bound field.
        setContentView(R.layout.fragment_primary_page);
    }

    @Override
    public void initData() {
        // A missing extra leaves yId null, and that null is what gets sent as arId.
        yId = getIntent().getStringExtra("yId");
        ygTitle = getIntent().getStringExtra("ygTitle");
        list = new ArrayList<>();
        // The adapter starts out empty; fillUI fills the list it shares.
        adapter = new CommentAdapter(list);
    }

    @Override
    public void initWidget() {
        setTitle("评论");
        leftButton.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // The divider height is 1dp converted to pixels, for example 2px on a screen with density
        // 2.0.
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(this, 1));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Comments load once when the widgets are built; nothing on this page reloads them.
        fillUI();
    }

    private void fillUI() {
        showProgressDialog();
        HttpParams params = new HttpParams();
        // 与发送评论一致，文章 id 以 arId 传递
        params.put("arId", yId);
        CommentService.getInstance().getCommentList(params, new HttpResponseHandler<List<CommentVO>>() {
            @Override
            public void onSuccess(List<CommentVO> comments) {
                dismissProgressDialog();
                // A null result leaves the list untouched. Each success appends to the list
                // without clearing it first.
                if (comments != null) {
                    list.addAll(comments);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dismissProgressDialog();
                // The server's or the network's message is shown as is, and the list stays as it
                // was.
                ToastUtil.showShortToast(aty, strMsg);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If ygTitle is missing, the page name ends in the text "null". onPageEnd in onPause must
        // build the same name to close the page.
        MobclickAgent.onPageStart(mPageName + ygTitle);
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName + ygTitle);
        MobclickAgent.onPause(aty);
    }
}
