package com.rennevan.read.classic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard showing (-3) or hiding (-2), seen as its height
 * shrinking or growing back at the same width. Needs the activity's windowSoftInputMode to be
 * adjustResize.
 */
public class InputMethodLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private onKeyboardsChangeListener keyboardStateListener;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
        this.keyboardStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the first layout (old size 0) and a rotation (new width) are not the keyboard
        if (keyboardStateListener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        keyboardStateListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface onKeyboardsChangeListener {
        /**
         * @param keyBoardState KEYBOARD_STATE_SHOW (-3) or KEYBOARD_STATE_HIDE (-2)
         */
        void onKeyBoardStateChange(int keyBoardState);
    }
}
