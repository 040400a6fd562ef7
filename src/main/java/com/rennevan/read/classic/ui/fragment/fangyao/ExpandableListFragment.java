/*
 * Shows a two-level catalogue fetched for the pId in the arguments as expandable groups, keeps one
 * group open at a time, and opens a detail screen chosen by pId when a child row is tapped.
 * initData builds the adapter around an empty list and attaches it to the RecyclerView through
 * RecyclerViewExpandableManager, registering this fragment as the expand listener. initWidget then
 * requests the catalogue and sets the child-click handler. On success the list is filled and group
 * 0 is expanded, and onGroupExpand collapses the previously open group whenever a different one
 * opens.
 */
package com.rennevan.read.classic.ui.fragment.fangyao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.FangyaoMultiCatalogueAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.FangyaoService;
import com.rennevan.read.classic.ui.activity.FangyaoFangjiDetailActivity;
import com.rennevan.read.classic.ui.activity.FangyaoYaoduiDetailActivity;
import com.rennevan.read.classic.ui.activity.FangyaoZhongyaoDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.ui.widget.expandable.BaseExpandableItemAdapter;
import com.rennevan.read.classic.ui.widget.expandable.RecyclerViewExpandableManager;
import com.rennevan.read.classic.ui.widget.expandable.animator.GeneralItemAnimator;
import com.rennevan.read.classic.ui.widget.expandable.animator.RefactoredDefaultItemAnimator;
import com.rennevan.read.classic.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 可展开的目录列表，同时只展开一个分组
 * 
 */
public class ExpandableListFragment extends BaseFragment implements
        RecyclerViewExpandableManager.OnGroupExpandListener {

    @BindView(id = R.id.recycler)
    private RecyclerView recyclerView;

    private FangyaoMultiCatalogueAdapter adapter;

    private List<FangyaoVO> list;

    private RecyclerViewExpandableManager recyclerViewExpandableManager;

    private String pId;
    private String title;
    
    /**
     * Index of the group recorded as open, or -1 before any group has been expanded.
     */
    private int currentGroup = -1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_primary_page, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        fillUI();
        // The adapter comes from initData, so that method must have run before this listener is
        // set.
        adapter.setOnChildItemClickListener(new BaseExpandableItemAdapter.OnChildItemClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                Intent intent = new Intent();
                intent.putExtra("pId", pId);
                intent.putExtra("type", Constants.INTENT_TYPE_NORMAL);
                intent.putExtra("title", title);
                // The cast holds because initData created the list as an ArrayList. The whole
                // catalogue goes along with the tapped group and child indices, so the detail
                // screen receives both the entries and the tapped position.
                intent.putExtra("catalogue", (ArrayList<FangyaoVO>) list);
                intent.putExtra("flag", 1);
                intent.putExtra("position1", groupPosition);
                intent.putExtra("position2", childPosition);
                // pId values "1", "2" and "3" pick the three detail activities, and any other pId
                // leaves the intent without a target class.
                if ("1".equals(pId)) {
                    intent.setClass(getActivity(),
                            FangyaoZhongyaoDetailActivity.class);
                } else if ("2".equals(pId)) {
                    intent.setClass(getActivity(),
                            FangyaoYaoduiDetailActivity.class);
                } else if ("3".equals(pId)) {
                    intent.setClass(getActivity(),
                            FangyaoFangjiDetailActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getArguments();
        // Falls back to "0" when the arguments carry no pId; the same value later chooses the
        // detail activity.
        pId = extras.getString("pId", "0");
        title = extras.getString("title");

        list = new ArrayList<FangyaoVO>();
        adapter = new FangyaoMultiCatalogueAdapter(list);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // The divider is drawn 1dp thick, converted to pixels.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider), DensityUtils.dip2px(getActivity(), 1));
        recyclerView.addItemDecoration(itemDecoration);
        // 设置动画
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // 更改时动画是否执行
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);

        // 初始化 RecyclerViewExpandableManager
        recyclerViewExpandableManager = new RecyclerViewExpandableManager();

        // 绑定适配器和rv
        recyclerViewExpandableManager.attachRecyclerView(recyclerView, adapter);
        // Every expansion reported by the manager goes to onGroupExpand, which collapses the
        // previously open group.
        recyclerViewExpandableManager.setOnGroupExpandListener(this);
    }

    private void fillUI() {
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.put("pId", pId);
        // pId is passed both as the catalogue key and as a request parameter, with typeId fixed to
        // "1".
        params.put("typeId", "1");
        FangyaoService.getInstance().getCatalogue(pId, params,
                new HttpResponseHandler<List<FangyaoVO>>() {
                    @Override
                    public void onFailure(String strMsg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(List<FangyaoVO> data) {
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        // Opens the first group once the data is in place.
                        recyclerViewExpandableManager.expandGroup(0);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser) {
        // Example: with group 2 open, expanding group 5 collapses 2 and records 5. On the first
        // expansion (currentGroup -1), or when the recorded group is expanded again, nothing is
        // collapsed.
        if (currentGroup != -1 && currentGroup != groupPosition) {
            recyclerViewExpandableManager.collapseGroup(currentGroup);
        }
        currentGroup = groupPosition;
    }

}
