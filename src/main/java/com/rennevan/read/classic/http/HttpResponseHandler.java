/*
 * Callback base whose methods all have empty or forwarding defaults, so subclasses override only
 * the events they need.
 */
package com.rennevan.read.classic.http;

import android.graphics.Bitmap;

import java.util.Map;

public abstract class HttpResponseHandler<T> {

	/** 请求成功回调，原始二进制数组 */
	public void onSuccess(byte[] t) {
		// A null body is dropped without calling onSuccess(String); non-null bytes are decoded
		// with the platform default charset.
		if (t != null) {
			onSuccess(new String(t));
		}
	}

	/** 请求成功回调，并发送对应的报头 */
	public void onSuccess(Map<String, String> headers, byte[] t) {
		// Headers are ignored by default, and the body follows the byte[] then String chain.
		onSuccess(t);
	}

	/** 请求成功的字符串回调 */
	public void onSuccess(String t) {}

	/** 异步执行请求成功 */
	public void onSuccessInAsync(byte[] t) {}

	/** 请求成功，并转换为对应的格式对象 */
	public void onSuccess(T t) {}

	/** 请求成功，返回图片 */
	public void onSuccess(Bitmap bitmap) {}

	/** 开始执行请求前 */
	public void onPreStart() {}

	/** 请求失败 */
	public void onFailure(int errorNo, String msg) {}

	/** 请求失败回调 */
	public void onFailure(String msg) {}

	/** 请求结束回调(无论异常或正确) */
	public void onFinish() {}

	/** 下载文件的进度 */
	public void onLoading(long count, long current) {}
}
