/*
 * Fetches YouganVO entries for the pId given in the arguments, shows them in a RecyclerView and
 * opens YouganDetailActivity when one is tapped. initData reads pId and wires an empty list into
 * the adapter and the RecyclerView. initWidget then starts the request and attaches the click
 * listener. The request callback appends into the shared list and notifies the adapter, and the
 * click handler reads entries from the same list by position.
 */
package com.rennevan.read.classic.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.YouganAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.domain.YouganVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.YouganService;
import com.rennevan.read.classic.ui.activity.YouganDetailActivity;
import com.rennevan.read.classic.ui.widget.WiderListDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 有感列表
 * 
 */
public class YouganListFragment extends BaseFragment {
    @BindView(id = R.id.recycler)
    private RecyclerView recyclerView;
    
    private YouganAdapter adapter;
    
    private List<YouganVO> list;
    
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
        recyclerView
                .setBackgroundColor(getResources().getColor(R.color.tab_background));
        // fillUI and the click listener both use the adapter built in initData, so initData must
        // have run before this method.
        fillUI();
        adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(),
                        YouganDetailActivity.class);
                // Concatenation with "" sends yId as a String extra whatever its field type is.
                intent.putExtra("yId", "" + list.get(position).yId);
                // Two extras carry the title, one read through getYgTitle() and one read straight
                // from the ygTitle field.
                intent.putExtra("title", list.get(position).getYgTitle());
                intent.putExtra("ygTitle", list.get(position).ygTitle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getArguments();
        // Falls back to "0" when the arguments carry no pId.
        pId = extras.getString("pId", "0");
        
        // The adapter is given this list, and later updates append into it and call
        // notifyDataSetChanged instead of creating a new list.
        list = new ArrayList<YouganVO>();
        adapter = new YouganAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new WiderListDividerItemDecoration(
                DensityUtils.dip2px(getActivity(), 10)));
        recyclerView.setAdapter(adapter);
    }
    
    private void fillUI() {
        // The progress dialog is dismissed in each of the three callbacks, so it closes whether
        // the request succeeds or fails.
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.put("pId", pId);
        // This list sends typeId "0", while the catalogue fragments send "1".
        params.put("typeId", "0");
        YouganService.getInstance().getYougan(params,
                new HttpResponseHandler<List<YouganVO>>() {
                    @Override
                    public void onFailure(String strMsg) {
                        dismissProgressDialog();
                    }
                    
                    @Override
                    public void onSuccess(List<YouganVO> data) {
                        // Entries are appended to whatever the list already holds.
                        YouganListFragment.this.list.addAll(data);
                        adapter.notifyDataSetChanged();
                        dismissProgressDialog();
                    }
                    
                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });
    }
}
