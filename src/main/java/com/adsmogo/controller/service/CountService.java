/*
 * On each start, a new thread builds the count URL from the intent's extras, sends it with an HTTP
 * GET, and then stops that start. A failure is only logged, and the service still stops.
 */
package com.adsmogo.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;

import java.net.URLEncoder;

/**
 * Reports a house ad's download, as the extras of its start give it, to the count service, then
 * stops.
 */
public class CountService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// The request runs on its own thread because onStartCommand is called on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// URLEncoder throws on a missing package_name, appid, cid or uuid extra, which
					// ends in the catch. package_time defaults to 0.
					String uri = String.format(AdsMogoRequestDomain.urlCountService,
							URLEncoder.encode(intent.getStringExtra("package_name"), "UTF-8"),
							intent.getLongExtra("package_time", 0),
							URLEncoder.encode(intent.getStringExtra("appid"), "UTF-8"),
							URLEncoder.encode(intent.getStringExtra("cid"), "UTF-8"),
							URLEncoder.encode(intent.getStringExtra("uuid"), "UTF-8"),
							intent.getStringExtra("country"), intent.getStringExtra("adtype"),
							intent.getStringExtra("type"), intent.getStringExtra("actype"));
					AdsMogoUtilTool.httpGet(AdsMogoRequestDomain.getRequestUrl("cnt", uri));
				} catch (Exception e) {
					Log.e(AdsMogoUtil.ADMOGO, "count service failed", e);
				}
				// stopSelf with the start id stops the service only if no later start has come in.
				stopSelf(startId);
			}
		}).start();
		// A killed service is not restarted to resend.
		return START_NOT_STICKY;
	}
}
