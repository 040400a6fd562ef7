/*
 * Base fragment for list pages. It inflates fragment_primary_page without attaching it to the
 * container, and uses the kjframe BindView annotation to look up the RecyclerView. initData only
 * defers to BaseFragment.
 */
package com.rennevan.read.classic.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 列表fragment的基类
 *
 */
public abstract class BaseListFragment extends BaseFragment {

    /**
     * The inflated layout must contain a view with the id recycler for this binding to find it.
     */
    @BindView(id = R.id.recycler)
    private RecyclerView recyclerView;

    private BaseHeaderAdapter adpater;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_primary_page, viewGroup, false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

}
