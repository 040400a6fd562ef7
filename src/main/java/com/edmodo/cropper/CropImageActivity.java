/*
 * Lets the user crop an image file and saves the crop as a JPEG, configured through intent extras
 * (input and output paths, aspect ratio, output size, fixed-ratio flag). onCreate records the
 * screen size, reads the extras and decodes the image on a worker thread. The worker reports back
 * to the handler: 0 means the load failed, 1 shows the bitmap, and 2, sent one second after 1,
 * closes the dialog and applies the crop ratio. mBitmap is shared: the worker writes the decoded
 * image, the handler displays it, and saveImage replaces it with the crop. Saving returns the
 * output path with RESULT_OK; a write failure returns RESULT_CANCELED.
 */
package com.edmodo.cropper;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 裁剪图片的Activity
 */
public class CropImageActivity extends Activity {

	// 需要传递的参数
	private String mInputPath;//源文件的路径,传递过来
	private String mOutPath;//裁剪后输出文件的路径,传递过来
	/**
	 * Defaults to true when the extra is absent, so the frame keeps its ratio unless the caller
	 * passes false.
	 */
	private boolean mScale;//是否固定对齐比例
	private int mAspectX;//对齐X比例
	private int mAspectY;//对齐Y比例
	private int mOutputX;//裁剪后图片X像素
	private int mOutputY;//裁剪后图片Y像素
	private int mDefWidth;//默认的裁剪框宽
	private int mDefHeight;//默认的裁剪框高
	
	private Bitmap mBitmap;
	/**
	 * Static and assigned in onCreate before the worker thread starts, because loadImage compares
	 * the image bounds against these to choose a sample size.
	 */
	public static int screenWidth = 0;//屏幕宽度
	public static int screenHeight = 0;//屏幕高度
	private TextView txtDiscard;//取消
	private TextView txtSave;//保存
    private ImageView rotateLeft;//向左旋转
    private ImageView rotateRight;//向右旋转
    private CropImageView cropImageView;//自定义view
    private ProgressDialog progressDialog;//进度条对话框

    /**
		* 定义裁剪图片需要的参数名称常量 ，传递给该Activity的参数名称
		*/
	//  输入文件路径
	public static final String INPUT_IMAGE_PATH = "input_image_path";
	//  保存的文件路径 
	public static final String OUT_IMAGE_PATH = "out_image_path";
	// X方向上的比例
	public static final String ASPECT_X = "aspectX";
	// Y方向上的比例
	public static final String ASPECT_Y = "aspectY";
	// 裁剪保存的宽度
	public static final String OUTPUT_X = "outputX";
	// 裁剪保存的高度
	public static final String OUTPUT_Y = "outputY";
	// 是否等比例裁剪
	public static final String SCALE = "scale";
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){//如果加载失败
				progressDialog.dismiss();
				Toast.makeText(CropImageActivity.this, "图片加载失败！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1){
				// The dialog stays open here; only message 2 dismisses it on success.
				cropImageView.setImageBitmap(mBitmap);
				
			}else if(msg.what == 2){
				progressDialog.dismiss();
				// The ratio is applied only after the bitmap was set by message 1, one second
				// earlier.
				cropImageView.setFixedAspectRatio(mScale);//是否固定比例
				cropImageView.setAspectRatio(mDefWidth, mDefHeight);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		setContentView(res.getIdentifier("ac_crop_image", "layout",
				getPackageName()));
		/**
		 * 获取屏幕宽度和高度
		 */
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		// Must run first: progressDialog and cropImageView are created or found here and used
		// further down in onCreate.
		initView();
		
		//获取数据
		mScale = getIntent().getBooleanExtra(SCALE, true);
		// Without extras the ratio is 10:10, a square frame.
		mAspectX = getIntent().getIntExtra(ASPECT_X, 10);
		mAspectY = getIntent().getIntExtra(ASPECT_Y, 10);
		// The output size defaults to 100x100 and is only used when saving, as the size requested
		// from getCroppedImage.
		mOutputX = getIntent().getIntExtra(OUTPUT_X, 100);
		mOutputY = getIntent().getIntExtra(OUTPUT_Y, 100);
		mInputPath = getIntent().getStringExtra(INPUT_IMAGE_PATH);
		mOutPath = getIntent().getStringExtra(OUT_IMAGE_PATH);
		
		// Falls back to the external storage root, with the current time in milliseconds as the
		// file name.
		if(mOutPath == null || mOutPath.equals("")){
			//如果保存输出文件的路径为空，则默认保存到外部存储根路径
			mOutPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + new Date().getTime() + ".jpg";
		}
		
		// The default frame keeps the requested aspect with a width of 10. For 4:3, the ratio is
		// about 1.33, so the height is (int)(10 / 1.33) = 7.
		float aspectRatio = (float)mAspectX / (float)mAspectY;
		
		mDefWidth = 10;
		mDefHeight = (int) ((mDefWidth * 1.0f)/aspectRatio); 

		System.out.println("mDefWidth>>" + mDefWidth + ", mDefHeight>>" + mDefHeight);
		
		cropImageView.setGuidelines(0);
		
		
		progressDialog.setMessage("正在加载，请稍候");
		progressDialog.show();

		//开启子线程加载图片
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				// A missing or empty input path sends the failure message without decoding
				// anything. The dialog is dismissed, but the activity stays open.
				if (mInputPath != null && !mInputPath.equals("")) {
					mBitmap = loadImage(mInputPath);
					if (mBitmap == null) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
						// Message 2 arrives 1000 ms after message 1.
						handler.sendEmptyMessageDelayed(2, 1000);
					}

				} else {
					handler.sendEmptyMessage(0);
				}

			};
		};

		thread.start();
		
		// Listeners are attached after the load starts, so the buttons can be clicked before the
		// bitmap arrives.
		listener();

	}

	private void initView() {
		Resources res = getResources();
		txtDiscard = (TextView) findViewById(res.getIdentifier("txtDiscard",
				"id", getPackageName()));
		txtSave = (TextView) findViewById(res.getIdentifier("txtSave", "id",
				getPackageName()));
		rotateLeft = (ImageView) findViewById(res.getIdentifier("rotateLeft",
				"id", getPackageName()));
		rotateRight = (ImageView) findViewById(res.getIdentifier("rotateRight",
				"id", getPackageName()));
		cropImageView = (CropImageView) findViewById(res.getIdentifier("cropImageView",
				"id", getPackageName()));
		progressDialog = new ProgressDialog(this);

	}

	private void listener() {
		txtDiscard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes without calling setResult, so the caller gets the default result.
				finish();
			}
		});
		
		txtSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//有源文件路径时，把裁剪之后的图片保存下来
					if (mInputPath != null && !mInputPath.equals("")) {
						saveImage();
					}
				}
			});
		
		 rotateLeft.setOnClickListener(new View.OnClickListener() {

		    	@Override
		    	public void onClick(View v) {
		    		// Left and right rotation differ only in the sign of the angle passed to the
		    		// view.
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

	
	
	/**
		* 对图片进行裁剪，把裁剪以后的图片保存起来
		*/
    private void saveImage() {
    	// Replaces the decoded source bitmap with the cropped result at the requested output size.
    	mBitmap = cropImageView.getCroppedImage(mOutputX, mOutputY);
    	
    	// 若文件存在则删除
 		File file = new File(mOutPath);
 		// Any existing file at the output path is deleted and then written again.
 		if (file.exists()) {
 			file.delete();
 		}
 		// 写入文件
 		FileOutputStream fileOutputStream;
 		try {
 			fileOutputStream = new FileOutputStream(file);
 			// Compresses as JPEG at quality 80. The bitmap is recycled right away because nothing
 			// reads it after the write.
 			mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
 			mBitmap.recycle();
 			mBitmap = null;
 			fileOutputStream.flush();
 			fileOutputStream.close();
 		} catch (FileNotFoundException e) {
 			// On either exception the activity closes with RESULT_CANCELED and no output path.
 			e.printStackTrace();
 			setResult(RESULT_CANCELED);
 			finish();
 			return;
 		} catch (IOException e) {
 			e.printStackTrace();
 			setResult(RESULT_CANCELED);
 			finish();
 			return;
 		}
 		
 	     // Reached only when the file was written; a write exception returns RESULT_CANCELED.
 	     Intent intent=new Intent();
         intent.putExtra(OUT_IMAGE_PATH, mOutPath);  
         setResult(RESULT_OK, intent);
         finish();
    }

	
	/**
	     * @Title: loadImage
	     * @Description: 加载内存卡图片
	     *
	     * @param ipath
	     * @return
	 */
	public Bitmap loadImage(String ipath) {
		// First decodes with inJustDecodeBounds to read only the size, then decodes for real with
		// a sample size or a 2-byte pixel format, and finally applies the EXIF rotation.
		Bitmap bmp = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		//高效加载bitmap
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ipath, opt);
		try {
			//判断图片的宽高和屏幕的宽高比较
			if (opt.outWidth > screenWidth || opt.outHeight > screenHeight) {

				//缩放比例
				if (opt.outWidth > opt.outHeight) {
					float sw = (float) opt.outWidth
							/ (float) screenWidth;
					// Adding 0.5 before truncating rounds to the nearest whole sample size.
					opt.inSampleSize = (int) (sw + 0.5);
				} else {
					float sh = (float) opt.outHeight
							/ (float) screenHeight;
					opt.inSampleSize = (int) (sh + 0.5);
				}
				opt.inJustDecodeBounds = false;// 这里一定要将其设置回false
				//inPurgeable:同时设置才会有效
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				bmp = BitmapFactory.decodeFile(mInputPath, opt);

			} else {
				//RGB_565:每个像素占2字节
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inJustDecodeBounds = false;// 这里一定要将其设置回false
				bmp = BitmapFactory.decodeFile(mInputPath, opt);
			}
			
			//根据图片的Exif头信息判断图片的旋转方向
			ExifInterface exifInterface = new ExifInterface(ipath);
			// 获取图片的旋转方向 
	        int degree = 0; 
	        // A missing tag reads as -1, which matches no case, so degree stays 0 and no rotation
	        // is done.
	        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
	                -1); 
	        switch (orientation) { 
		        case ExifInterface.ORIENTATION_ROTATE_90:  
		            degree = 90;  
		            break;  
		        case ExifInterface.ORIENTATION_ROTATE_180:  
		            degree = 180;  
		            break;  
		        case ExifInterface.ORIENTATION_ROTATE_270:  
		            degree = 270;  
		            break;  
	        }  

	        // The rotated copy is filtered. The unrotated original is recycled because only the
	        // copy is returned.
	        if(degree != 0 && bmp != null){
	        	//选转图片  
	 	        Matrix m = new Matrix();  
	 	        m.postRotate(degree);  
	 	        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),  
	 	                bmp.getHeight(), m, true);  
	 	        bmp.recycle();
	 	        return rotated; 
	        }
	        return bmp; // 解码成Bitmap对象 

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, including the early returns above.
			System.gc();
		}

	}


}
