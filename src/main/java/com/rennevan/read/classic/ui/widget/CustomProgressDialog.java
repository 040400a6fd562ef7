/*
 * Builds a titleless dialog whose whole content is one padded TextView showing the loading string,
 * and createDialog is just a static shorthand for the constructor.
 */
package com.rennevan.read.classic.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.rennevan.read.classic.R;

/**
 * Loading dialog: a single line of text, R.string.loading.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView message = new TextView(context);
        // 20 dp converted to px through the screen density, so 40 px at density 2.0; the cast
        // truncates any fraction.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(R.string.loading);
        setContentView(message);
        // Only taps outside are blocked; cancelable keeps Dialog's default, so the back key still
        // closes it.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
