package com.rennevan.read.classic.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for asking a verification code: startTiming() disables it and counts down the seconds
 * until a new code may be asked for, then restores its text and enables it.
 */
public class TimerButton extends Button {
    private static final int SECONDS = 60;

    private CharSequence originalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "秒后重新获取");
                postDelayed(this, 1000);
            } else {
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTiming() {
        originalText = getText();
        secondsLeft = SECONDS;
        setEnabled(false);
        setText(secondsLeft + "秒后重新获取");
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
