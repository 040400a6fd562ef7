/*
 * Loads images into ImageViews through one shared KJBitmap builder, whose disk cache folder and
 * cache time are set once in a static block when the class loads.
 */
package com.rennevan.read.classic.http;

import android.widget.ImageView;

import com.rennevan.read.classic.utils.ViewUtil;

import java.io.File;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.DiskCache;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 图片加载帮助类
 */
public class HttpBitmapHelper {

    public static String CACHEPATH = "tcm.read.classic/cache/image";
    public static KJBitmap.Builder builder;

    static {
        // 修改默认读取缓存路径
        File file = FileUtils.getSaveFolder(CACHEPATH);
        // HttpConfig.mCache is static and HttpHelper assigns it as well, so whichever class
        // initializes last decides the folder used.
        HttpConfig.mCache = new DiskCache(file, HttpConfig.DISK_CACHE_SIZE);
        // 修改默认读取缓存时间
        HttpConfig config = new HttpConfig();
        config.cacheTime = 30;
        builder = new KJBitmap.Builder().httpConfig(config);
	}
	
    public static void display(ImageView imageView, String url) {
		int width = imageView.getWidth();
		int hight = imageView.getHeight();
		// A view not yet laid out reports 0, so the size falls back to ViewUtil's measurement.
		if (width == 0) {
			width = ViewUtil.getViewWidth(imageView);
		}
		if (hight == 0) {
			hight = ViewUtil.getViewHeight(imageView);
		}
		// The builder is shared, so view, url and size are set again on each call before display.
		builder.view(imageView).imageUrl(url).width(width).height(hight)
				.display();
    }
}
