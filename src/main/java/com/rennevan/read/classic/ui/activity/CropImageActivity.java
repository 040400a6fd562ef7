/*
 * Lets the user crop and rotate an image file and returns the cropped JPEG's path to the caller.
 * onCreate reads crop settings and paths from intent extras, measures the screen and loads the
 * bitmap on a background thread. The thread reports back through handler messages: 0 for no image,
 * 1 to show the bitmap, and 2, sent a second later, to close the progress dialog and apply the
 * aspect settings. Save crops mBitmap to the requested output size and writes it; rotate buttons
 * turn the image by 90 degrees.
 */
package com.rennevan.read.classic.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Crops the image at INPUT_IMAGE_PATH and writes a JPEG to OUT_IMAGE_PATH, returning that path
 * with RESULT_OK, or RESULT_CANCELED when no bitmap was loaded or the file could not be written.
 */
public class CropImageActivity extends ToolBarBaseActivity{

	public static final String SCALE="scale";
	public static final String ASPECT_X="aspectX";
	public static final String ASPECT_Y="aspectY";
	public static final String OUTPUT_X="outputX";
	public static final String OUTPUT_Y="outputY";
	public static final String INPUT_IMAGE_PATH="input_image_path";
	public static final String OUT_IMAGE_PATH="out_image_path";
	
	/**
	 * Static and set in onCreate before the load thread starts, so loadImage can compare image
	 * dimensions with them.
	 */
	public static int screenHeight;
	public static int screenWidth;

	CropImageView cropImageView;
	private TextView txtDiscard;
	private TextView txtSave;
	private ImageView rotateLeft;
	private ImageView rotateRight;
	/**
	 * Filled by the load thread, then replaced by the cropped bitmap in saveImage and recycled and
	 * set to null after writing.
	 */
	Bitmap  mBitmap;
	ProgressDialog progressDialog;
	
	private int mAspectX,mAspectY;
	boolean mScale;
	String  mInputPath;
	private String  mOutPath;
	private int mOutputX,mOutputY;
	int mDefWidth,mDefHeight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res=getResources();
		// The layout and views are found by resource name at runtime instead of through generated
		// R ids.
		setContentView(res.getIdentifier("ac_crop_image", "layout", getPackageName()));
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight=dm.heightPixels;
		screenWidth=dm.widthPixels;

		
		initView();
		
		Intent intent=getIntent();
		// Defaults: fixed aspect ratio on, aspect 10:10 and output 100 by 100 pixels.
		mScale=intent.getBooleanExtra(SCALE, true);
		mAspectX=intent.getIntExtra(ASPECT_X, 10);
		mAspectY=intent.getIntExtra(ASPECT_Y, 10);
		mOutputX=intent.getIntExtra(OUTPUT_X, 100);
		mOutputY=intent.getIntExtra(OUTPUT_Y, 100);
		mInputPath=intent.getStringExtra(INPUT_IMAGE_PATH);
		mOutPath=intent.getStringExtra(OUT_IMAGE_PATH);
		if(mOutPath==null || mOutPath.equals("")){
			// With no output path given, the file goes to the external storage root and is named
			// by the current time in milliseconds plus ".jpg".
			mOutPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+new Date().getTime()+".jpg";
		}
		// Example: aspect 4:3 gives ratio 1.333, so mDefWidth 10 and mDefHeight (int)7.5 = 7, i.e.
		// a 10:7 crop; the default 10:10 gives 10:10.
		float aspectRatio=(float)mAspectX/mAspectY;
		mDefWidth=10;
		mDefHeight=(int) (mDefWidth/aspectRatio);
		cropImageView.setGuidelines(0);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
		// Decoding runs off the main thread; all view changes are posted back to handler instead
		// of made here.
		new Thread(){
            @Override
            public void run() {
                super.run();
                if(mInputPath==null || mInputPath.equals("")){
                    CropImageActivity.this.handler.sendEmptyMessage(0);
                }else{
                    mBitmap=loadImage(mInputPath);
                    if(mBitmap==null){
                        CropImageActivity.this.handler.sendEmptyMessage(0);
                    }else{
                        CropImageActivity.this.handler.sendEmptyMessage(1);
                        // Message 2 is delayed one second after message 1, so the aspect settings
                        // are applied after the bitmap has been set.
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }.start();
		listener();
	}

	/**
	 * Created when the activity is constructed, so its messages are handled on the main thread
	 * where the views live.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				progressDialog.dismiss();
			} else if (msg.what == 1){
				cropImageView.setImageBitmap(mBitmap);
			} else if (msg.what==2){
				progressDialog.dismiss();
				cropImageView.setFixedAspectRatio(mScale);
		        cropImageView.setAspectRatio(mDefWidth, mDefHeight);
			}
		}
	};

	private void initView() {
		Resources res=getResources();
		txtDiscard = (TextView) findViewById(res.getIdentifier("txtDiscard", "id", getPackageName()));
		txtSave = (TextView) findViewById(res.getIdentifier("txtSave", "id", getPackageName()));
		rotateLeft = (ImageView) findViewById(res.getIdentifier("rotateLeft", "id", getPackageName()));
		rotateRight = (ImageView) findViewById(res.getIdentifier("rotateRight", "id", getPackageName()));
		cropImageView=(CropImageView) findViewById(res.getIdentifier("cropImageView", "id", getPackageName()));
		progressDialog=new ProgressDialog(this);
	}

	private void listener(){
		txtDiscard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no input path, Save does nothing and the screen stays open.
				if(mInputPath==null || mInputPath.equals("")){
				}else{
					saveImage();
				}

			}
		});
		rotateLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImageView.rotateImage(-90);
			}
		});
		rotateRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImageView.rotateImage(90);
			}
		});
	}

	final void saveImage() {
		if (mBitmap != null) {
			// The cropped bitmap is produced at mOutputX by mOutputY, 100 by 100 unless the caller
			// passed sizes.
			mBitmap = cropImageView.getCroppedImage(mOutputX, mOutputY);

			File f=new File(mOutPath);
			// Any existing file at the output path is deleted before the new one is written.
			if(f.exists())
				f.delete();

			try {
				FileOutputStream out = new FileOutputStream(f);
				// JPEG at quality 80; the bitmap is recycled right after compressing, before the
				// stream is flushed and closed.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				mBitmap.recycle();
				mBitmap=null;
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A write failure ends the activity with RESULT_CANCELED and skips the success
				// result below.
				setResult(RESULT_CANCELED);
				finish();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			Intent intent=new Intent();
			intent.putExtra(OUT_IMAGE_PATH, mOutPath);
			setResult(RESULT_OK, intent);
		} else {
			// Reached when no bitmap was loaded or one was already saved; the caller gets
			// RESULT_CANCELED with an empty intent.
			Intent intent=new Intent();
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}

	public Bitmap loadImage(String ipath) {

		Bitmap bitmap = null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first decode reads only the image size into opt and builds no bitmap.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ipath, opt);

		// Only images larger than the screen on either side are subsampled. Example: 4000x3000 on
		// a 1080x1920 screen uses width, 4000/1080 = 3.70, plus 0.5 gives inSampleSize 4.
		if (opt.outWidth > screenWidth || opt.outHeight > screenHeight) {
			if (opt.outWidth > opt.outHeight) {
				float sampleSize = (float)opt.outWidth / screenWidth;
				opt.inSampleSize = (int)(sampleSize + 0.5);
			}
			else
			{
				float sampleSize = (float)opt.outHeight / screenHeight;
				opt.inSampleSize = (int)(sampleSize + 0.5);
			}
			opt.inJustDecodeBounds = false;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(mInputPath, opt);

		}else{
			// Images that fit the screen are decoded at full size as ARGB_8888.
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(mInputPath, opt);
		}


		try {

			ExifInterface exifReader=new ExifInterface(ipath);
			// A missing orientation tag reads as -1; only the 90, 180 and 270 rotation values
			// change deg, all others leave the bitmap unrotated.
			int ori=exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			int deg=0;
			if(ori==ExifInterface.ORIENTATION_ROTATE_90){
				deg=90;
			} else if (ori==ExifInterface.ORIENTATION_ROTATE_180){
				deg=180;
			} else if (ori==ExifInterface.ORIENTATION_ROTATE_270){
				deg=270;
			}

			if(deg!=0 && bitmap!=null){

				Matrix m=new Matrix();
				m.postRotate(deg);
				// Returns a new bitmap turned by deg degrees, with filtering on.
				return Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);

			}else if(bitmap!=null){

				return  bitmap;

			}else{
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			// Runs on every exit, including the exception path that returns null.
			System.gc();
		}
	}

}
