package com.adsmogo.util;

import com.adsmogo.encryption.MD5;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class AdsMogoUtilTool {

	/**
	 * The hex MD5 digest of the given text, as the custom service's sign header.
	 */
	public static String convertToHex(String text) {
		return MD5.MD5Encode(text);
	}

	/**
	 * GETs the URL and returns the body as UTF-8 text.
	 */
	public static String httpGet(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and each read give up after 20 seconds. Android forbids this call on the main
		// thread.
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		// getInputStream throws on an error status, so only the body of a successful answer is
		// returned.
		return readString(connection.getInputStream());
	}

	/**
	 * GETs the URL on the executor, logging a failure.
	 */
	public static void httpGet(Executor executor, final String url) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The body is dropped: this form only fires the request and logs a failure.
					httpGet(url);
				} catch (Exception e) {
					Log.w(AdsMogoUtil.ADMOGO, "request failed: " + url, e);
				}
			}
		});
	}

	/**
	 * Reads the stream to its end as UTF-8 text, and closes it.
	 */
	public static String readString(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/**
	 * Returns once the handler has run what was posted to it before.
	 */
	public static void waitForHandler(Handler handler) throws Exception {
		FutureTask<Object> done = new FutureTask<Object>(new Runnable() {
			@Override
			public void run() {
			}
		}, null);
		handler.post(done);
		// The empty task runs after all work posted before it, and get blocks until then. Calling
		// this on the handler's own thread never returns.
		done.get();
	}
}
