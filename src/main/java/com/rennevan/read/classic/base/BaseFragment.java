package com.rennevan.read.classic.base;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends SupportFragment {

    /**
     * Shows the host activity's progress dialog. Does nothing when the fragment is not attached to
     * a BaseActivity.
     */
    protected void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    /**
     * Safe when nothing shows and when called more than once.
     */
    protected void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
