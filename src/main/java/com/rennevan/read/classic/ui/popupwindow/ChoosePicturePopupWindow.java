package com.rennevan.read.classic.ui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rennevan.read.classic.R;

/**
 * Bottom popup with the two ways of getting a picture: R.id.choose_pic_lib (from the gallery) and
 * R.id.choose_pic_take (take a photo). Their clicks go to the listener given to showDialog; a tap
 * outside closes it.
 */
public class ChoosePicturePopupWindow extends PopupWindow {
    private final View chooseFromLibrary;
    private final View takePicture;

    public ChoosePicturePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popupwindow_choose_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        chooseFromLibrary = getContentView().findViewById(R.id.choose_pic_lib);
        takePicture = getContentView().findViewById(R.id.choose_pic_take);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Shows the popup at the bottom of the anchor's window.
     */
    public void showDialog(View anchor, View.OnClickListener listener) {
        chooseFromLibrary.setOnClickListener(listener);
        takePicture.setOnClickListener(listener);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
