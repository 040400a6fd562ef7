/*
 * On show, opens a full-screen, titleless dialog holding only an ImageView with a bitmap that
 * FileUtil loads from the given asset path. Clicking the image dismisses the dialog.
 */
package com.rennevan.read.classic.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.rennevan.read.classic.utils.FileUtil;

/**
 * Shows an image from the assets full screen, on black, until it is tapped.
 */
public class SplashScreen {
    private final Activity activity;

    public SplashScreen(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param assetPath path inside assets, e.g. "ShiSiZhengJingDing/3.jpg"
     */
    public void show(String assetPath) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER scales the whole image to fit and keeps its aspect ratio, so the black
        // background fills the rest.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(FileUtil.getImageFromAssetsFile(activity, assetPath));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so this anonymous listener can reach it.
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }
}
