/*
 * Base activity that locks each screen to portrait and calls AppExit when the running package name
 * differs from the expected literal. It also keeps one lazily created progress dialog that
 * subclasses show and dismiss.
 */
package com.rennevan.read.classic.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.rennevan.read.classic.ui.widget.CustomProgressDialog;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends KJActivity {

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!"com.rennevan.read.classic".equals(getApplication().getPackageName())) {
            KJActivityStack.create().AppExit(aty);
        }
        super.onCreate(savedInstanceState);
    }

    protected void showProgressDialog() {
        if (dialog == null)
            dialog = CustomProgressDialog.createDialog(this);
        dialog.show();
    }

    protected void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field makes the next showProgressDialog build a fresh dialog instead of
        // reusing a dismissed one.
        dialog = null;
    }


}
