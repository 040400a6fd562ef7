/*
 * Fetches a flat catalogue of FangyaoShenNongO entries and opens ShengnongDetailActivity for a
 * tapped entry. initData reads pId and title, builds the adapter over an empty list and attaches
 * it with a 1dp divider. initWidget then starts the request and sets the item-click handler. The
 * success callback fills the shared list, and the click handler reads from it by adapter position,
 * so positions must match list indices.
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
import com.rennevan.read.classic.adapter.FangyaoSnongAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.FangyaoShenNongO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.FangyaoService;
import com.rennevan.read.classic.ui.activity.ShengnongDetailActivity;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 简单列表
 * 
 */
public class SimpleListFragment extends BaseFragment {

    @BindView(id = R.id.recycler)
    private RecyclerView recyclerView;

    private FangyaoSnongAdapter adapter;

    private List<FangyaoShenNongO> list;

    private String pId;

    private String title;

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
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 带子项的顶级条目不打开详情
                if (list.get(position).pId != -1 || list.get(position).children == 0) {
                    Intent intent = new Intent(getActivity(),
                            ShengnongDetailActivity.class);
                    intent.putExtra("snId", list.get(position).snId);
                    intent.putExtra("title", title);
                    // The cast holds because initData created the list as an ArrayList, so the
                    // detail screen gets the full catalogue along with the tapped index.
                    intent.putExtra("catalogue", (ArrayList<FangyaoShenNongO>) list);
                    intent.putExtra("position1", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getArguments();
        // Falls back to "0" when the arguments carry no pId.
        pId = extras.getString("pId", "0");
        title = extras.getString("title");

        list = new ArrayList<>();
        adapter = new FangyaoSnongAdapter(list);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(
                getResources().getDrawable(R.drawable.divider),
                DensityUtils.dip2px(getActivity(), 1));
        recyclerView.addItemDecoration(itemDecoration);
        
        // Unlike the expandable catalogue, this adapter is set on the RecyclerView directly.
        recyclerView.setAdapter(adapter);
    }

    private void fillUI() {
        showProgressDialog();
        HttpParams params = new HttpParams();
        // The request parameters fix pId to "1", while the fragment's own pId is passed as the
        // first argument of getShenNongCatalogue.
        params.put("pId", "1");
        params.put("typeId", "1");
        FangyaoService.getInstance().getShenNongCatalogue(pId, params,
                new HttpResponseHandler<List<FangyaoShenNongO>>() {
                    @Override
                    public void onFailure(String strMsg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(List<FangyaoShenNongO> data) {
                        // Entries are appended to whatever the list already holds before the
                        // adapter is told to redraw.
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        // The progress dialog is dismissed in each of the three callbacks, so it
                        // closes whether the request succeeds or fails.
                        dismissProgressDialog();
                    }
                });
    }

}
