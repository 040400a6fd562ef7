package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for the cropper library's CropImageView: the served com.edmodo:cropper has no
 * getCroppedImage(int, int), which both crop screens call.
 * Shows a bitmap with a crop rectangle over it: the largest rectangle of the aspect ratio centred
 * in the image (the whole image when the ratio is not fixed). getCroppedImage returns that part,
 * scaled to the size asked for.
 */
public class CropImageView extends ImageView {
    private static final int GUIDELINES_ON = 2;

    private final Paint borderPaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Paint guidelinePaint = new Paint();

    private Bitmap bitmap;
    private int guidelines = 1;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xAAFFFFFF);
        borderPaint.setStrokeWidth(2 * density);
        dimPaint.setColor(0xB0000000);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
    }

    /**
     * @param guidelines 0 off, 1 only while touched (not drawn here), 2 always on
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        invalidate();
    }

    /**
     * Ignored unless both are above 0.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            invalidate();
        }
    }

    /**
     * Turns the image by degrees (e.g. 90 or -90); the crop rectangle is worked out anew.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * @return the crop rectangle's part of the image, scaled to width x height; null with no image
     */
    public Bitmap getCroppedImage(int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        canvas.drawBitmap(bitmap, getCropRect(), new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }

    /**
     * The crop rectangle in the bitmap's pixels.
     */
    private Rect getCropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!fixAspectRatio) {
            return new Rect(0, 0, w, h);
        }
        int cropW = w;
        int cropH = (int) ((long) w * aspectRatioY / aspectRatioX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectRatioX / aspectRatioY);
        }
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF crop = new RectF(getCropRect());
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(crop);
        image.offset(getPaddingLeft(), getPaddingTop());
        crop.offset(getPaddingLeft(), getPaddingTop());

        // dim the image outside the crop rectangle
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);

        if (guidelines == GUIDELINES_ON) {
            float thirdW = crop.width() / 3;
            float thirdH = crop.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(crop.left + thirdW * i, crop.top, crop.left + thirdW * i, crop.bottom, guidelinePaint);
                canvas.drawLine(crop.left, crop.top + thirdH * i, crop.right, crop.top + thirdH * i, guidelinePaint);
            }
        }
        canvas.drawRect(crop, borderPaint);
    }
}
