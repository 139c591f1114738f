/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: the callbacks of a
 * request, all delivered on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Has no onCancelled, which xUtils 2 calls when a request is cancelled.
 */
public abstract class RequestCallBack<T> {
	public void onStart() {
	}

	/** Upload progress in bytes of the request body (isUploading true). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
