// Stand-in for KJFrame's org.kymjs.kjframe.ui.SupportFragment: a support Fragment with view binding and init hooks.
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, view, this);
        initData();
        initWidget(view);
        return view;
    }
}
