/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: sends a multipart/form-data request over
 * java.net.HttpURLConnection on a background thread and delivers the callbacks on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, whereas xUtils 2's send returns an HttpHandler that can cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onStart();
					}
				});
				try {
					final String body = request(method, url, params, callBack);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.toString()), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/** Sends the request and returns the reply text; a status other than 2xx throws. */
	private String request(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callBack) throws IOException {
		String boundary = "----xutils" + System.nanoTime();
		byte[] body = params.toMultipart(boundary);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setRequestMethod(method.name());
			c.setDoOutput(true);
			// Every request is sent as multipart/form-data, even with only text parameters; xUtils
			// 2 sends those URL-encoded and uses multipart only when a file is added.
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			c.setFixedLengthStreamingMode(body.length);
			OutputStream os = c.getOutputStream();
			for (int off = 0; off < body.length; off += 8192) {
				os.write(body, off, Math.min(8192, body.length - off));
				final long total = body.length, current = Math.min(off + 8192, body.length);
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, current, true);
					}
				});
			}
			os.close();
			int code = c.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " " + c.getResponseMessage());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}
}
