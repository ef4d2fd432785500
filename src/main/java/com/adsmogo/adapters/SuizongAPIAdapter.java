/*
 * Fetches and shows a banner from an HTTP ad API over a chain of signed POST requests. handle()
 * caches the layout and activity, computes density-scaled 320x48 pixel sizes and schedules a
 * SuizongRequestTask with no delay. requestSuizongAD posts device and screen parameters as headers
 * to ADServerGetAPI, and only when the response status is "1" posts adid and updatetime to
 * ADServerGetBodyAPI to fill suizongAD.data. It then starts a SuizongShowThread. The shared url
 * field picks the endpoint for createConnection, so it must be set before each httpRequest.
 * displaySuizongAD loads the fetched HTML into a WebView, and sendResult reports the outcome to
 * the core listener.
 */
package com.adsmogo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.encryption.MD5;
import com.adsmogo.encryption.SHA1;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.SuizongAD;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.GetUserInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SuizongAPIAdapter extends AdsMogoAdapter {
	public static final int CONTENT_BUF_SIZE = 4096;
	/**
	 * Static, so a resolved local address is shared by every instance and looked up only while it
	 * is still empty.
	 */
	public static String ip;
	/**
	 * Set in handle() from the screen density and passed as the ad's pixel size on success.
	 */
	private double px320;
	private double px48;
	SuizongAD suizongAD;
	private SuizongScreenManager suizongScreenManager;
	private double density;
	AdsMogoLayout adMogoLayout;
	Activity activity;
	WebView bannerView;
	/**
	 * Appended to every pcheck before MD5 hashing to form the icheck header.
	 */
	private String serial_key = "YOUR_SERIAL_KEY";
	static final String API = "http://api.suizong.com/mobile/";
	/**
	 * Endpoint for the next createConnection call; requestSuizongAD rewrites it before each
	 * request.
	 */
	String url = "";

	public SuizongAPIAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		Log.i(AdsMogoUtil.ADMOGO, "Create SuizongAPIAdapter");

	}

	@Override
	public void clearCache() {
		// Clears the WebView's memory and disk cache, since true includes disk files, and drops
		// the view so a later displaySuizongAD builds a new one.
		if (bannerView != null) {
			bannerView.clearCache(true);
			bannerView.clearView();
			bannerView = null;
		}
	}

	// The map entries are sent as request headers and the data as the request body.
	public HttpURLConnection createConnection(HashMap map, String data,
			String method, boolean doInput, boolean doOutPut,
			boolean useCaches, boolean instanceFollowRedirect,
			int connectionTimeout, int readTimeout) throws IOException {
		// Opens the current url field, so callers must set url first.
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setDoInput(doInput);
		connection.setDoOutput(doOutPut);
		connection.setRequestMethod(method);
		connection.setUseCaches(useCaches);
		connection.setInstanceFollowRedirects(instanceFollowRedirect);
		connection.setConnectTimeout(connectionTimeout);
		connection.setReadTimeout(readTimeout);
		if (map != null && !map.isEmpty()) {
			Set s = map.keySet();
			Iterator r = s.iterator();
			while (r.hasNext()) {
				String key = (String) r.next();
				connection.addRequestProperty(key, (String) map.get(key));
			}
		}

		// HttpURLConnection only allows getOutputStream when doOutput was set true; otherwise it
		// throws ProtocolException, and a null data throws before anything is written.
		connection.connect();
		OutputStream out = connection.getOutputStream();
		out.write(data.getBytes());
		out.flush();
		out.close();
		return connection;
	}

	@Override
	public Ration click() {
		return null;
	}

	/**
	 * Walks every interface and its addresses in enumeration order and returns the first
	 * non-loopback address as text, which may be IPv6. It returns "" when none is found or on
	 * SocketException.
	 */
	private String getLocalIPAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("Error", ex.toString());
		}
		return "";
	}

	final void httpRequest(HashMap map, String type) {
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader reader = null;
		BufferedWriter out = null;
		try {
			// The body is the type word itself, for example "request", while all parameters travel
			// as headers; both timeouts are 30 seconds.
			conn = createConnection(map, type, "POST", true, true, false,
					false, 30000, 30000);

			// Any status other than 200 marks the ad as failed with status "2".
			if (200 == conn.getResponseCode()) {
				if (type.equals("request")) {
					suizongAD.status = conn.getHeaderField("status");
					// A missing status header makes this equals call throw NullPointerException,
					// which the catch below turns into status "2".
					if (suizongAD.status.equals("1")) {
						suizongAD.adid = conn.getHeaderField("adid");
						suizongAD.updateTime = conn.getHeaderField("updatetime");
						suizongAD.awidth = conn.getHeaderField("width");
						suizongAD.aheight = conn.getHeaderField("height");
						suizongAD.awidth = conn.getHeaderField("width");
						suizongAD.refreshTime = conn.getHeaderField("refresh");
						suizongAD.impURL = conn.getHeaderField("imps_url");
						suizongAD.clickURL = conn.getHeaderField("click_url");
						suizongAD.priceType = conn
								.getHeaderField("price_type");
						suizongAD.price = conn.getHeaderField("price");
					} else {
						suizongAD.msg = conn.getHeaderField("msg");
						Log.w(AdsMogoUtil.ADMOGO, "suizong status != 1 msg->"
								+ suizongAD.msg);

					}
				} else if (type.equals("getbody")) {
					System.out.println(">>>>>getbody>status>"
							+ conn.getHeaderField("status") + "<result >"
							+ conn.getHeaderField("result"));
					is = conn.getInputStream();
					reader = new BufferedReader(new InputStreamReader(is),
							CONTENT_BUF_SIZE);
					String line;
					while ((line = reader.readLine()) != null) {
						// Lines are joined with their line breaks dropped, and each "%20" becomes
						// a space, so "a%20b" is stored as "a b".
						suizongAD.data += line.replace("%20", " ");
					}
				} else if (type.equals("imps")) {
					if (conn.getHeaderField("result") != null) {
						if (conn.getHeaderField("result").equals("1")) {

						}
					}
				} else if (type.equals("click")) {
					if (conn.getHeaderField("result") != null) {
						if (conn.getHeaderField("result").equals("1")) {

						}
					}
				}

			} else {
				suizongAD.status = "2";
			}
		} catch (Exception e) {
			// Any thrown exception leaves status "2", which requestSuizongAD treats as a failed
			// request.
			suizongAD.status = "2";
			Log.e("httpRequest", "httpRequest", e);
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (out != null)
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Hashes the nine values in a fixed order that differs from the order they were put in the
	 * map. A missing entry appends the text "null", as StringBuffer does for a null String. The
	 * result is null if SHA throws.
	 */
	private String makePcheck(HashMap map) {
		String appkey = (String) map.get("appkey");
		String uuid = (String) map.get("uuid");
		String client = (String) map.get("client");
		String ip = (String) map.get("ip");
		String density = (String) map.get("density");
		String aw = (String) map.get("aw");
		String ah = (String) map.get("ah");
		String pw = (String) map.get("pw");
		String ph = (String) map.get("ph");
		String tp = null;
		try {
			tp = SHA1.SHA(new StringBuffer().append(appkey).append(uuid).append(client)
					.append(ip).append(density).append(aw).append(ah).append(
							pw).append(ph).toString());
		} catch (Exception e) {
		}
		return tp;
	}

	/**
	 * SHA1 check value of adid and updatetime for the body request.
	 */
	private String makePcheck4GetBody(HashMap params) {
		// Unlike the other check builders, missing entries become empty strings, so adid "a1" with
		// no updatetime hashes just "a1".
		String adid = params.get("adid") == null ? "" : (String) params
				.get("adid");
		String updatetime = params.get("updatetime") == null ? ""
				: (String) params.get("updatetime");
		String tp = null;
		try {
			tp = SHA1.SHA(new StringBuffer(adid).append(updatetime).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tp;
	}

	/**
	 * Uses the show-specific order appkey, uuid, client, ip, adid, updatetime, pw, ph, with no
	 * density or ad size.
	 */
	private String makePcheck4Show(HashMap map) {
		String appkey = (String) map.get("appkey");
		String uuid = (String) map.get("uuid");
		String adid = (String) map.get("adid");
		String updatetime = (String) map.get("updatetime");
		String client = (String) map.get("client");
		String ip = (String) map.get("ip");
		String pw = (String) map.get("pw");
		String ph = (String) map.get("ph");
		String tp = null;
		try {
			tp = SHA1.SHA(new StringBuffer().append(appkey).append(uuid).append(client)
					.append(ip).append(adid).append(updatetime).append(pw)
					.append(ph).toString());
		} catch (Exception e) {
		}
		return tp;
	}

	/**
	 * Builds the signed show and count parameters from the current suizongAD, so handle() must
	 * have run first. Returns null when the layout or its activity is gone.
	 */
	final HashMap putInfoToRequestCount() {
		HashMap pclick = null;
		if (adMogoLayout == null) {
			Log.e(AdsMogoUtil.ADMOGO,
					"suizong putInfoToRequestClick adMogoLayout is null");
		} else {
			Activity activity = adMogoLayout.activityReference.get();
			if (activity == null) {
				Log
						.e(AdsMogoUtil.ADMOGO,
								"suizong putInfoToRequestClick context is null");
			} else {
				pclick = new HashMap();
				pclick.put("appkey", getRation().key);
				pclick.put("uuid", GetUserInfo.getDeviceID(activity));
				pclick.put("adid", suizongAD.adid);
				pclick.put("updatetime", suizongAD.updateTime);
				pclick.put("client", "2");
				pclick.put("ip", getLocalIPAddress());
				int scales[] = AdsMogoScreenCalc.getWidthAndHeight(activity);
				// Empty width and height are sent when the screen calculation returns fewer than
				// two values.
				if (scales.length >= 2) {
					pclick.put("pw", scales[0] + "");
					pclick.put("ph", scales[1] + "");
				} else {
					pclick.put("pw", "");
					pclick.put("ph", "");
				}
				String ptmp = makePcheck4Show(pclick);
				pclick.put("pcheck", ptmp);
				pclick.put("icheck", MD5.MD5Encode(new StringBuilder().append(ptmp).append(serial_key).toString()));
			}
		}
		return pclick;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void displaySuizongAD() {
		if (adMogoLayout == null) {
			return;
		}

		if (activity == null) {
			return;

		}

		Log.d(AdsMogoUtil.ADMOGO, "Serving SuizongAD type: banner");
		bannerView = new WebView(activity);

		bannerView.getSettings().setJavaScriptEnabled(true);

		bannerView.loadDataWithBaseURL("http://api.suizong.com/mobile",
				suizongAD.data, "text/html", "UTF-8", null);

		bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		bannerView.setWebViewClient(new SuizongWebViewClient(this));
	}

	/**
	 * Returns silently when the layout or the activity cached by handle() is missing. Any
	 * exception thrown during the chain reports failure.
	 */
	final void requestSuizongAD(AdsMogoLayout adsMogoLayout, String appkey) {
		if ((null == adsMogoLayout) || (null == activity)) {
			return;
		}
		try {
			if (TextUtils.isEmpty(ip))
				ip = getLocalIPAddress();
			// The screen manager supplies the ad width and height that are signed as aw and ah.
			suizongScreenManager = new SuizongScreenManager(this, 320);
			HashMap pcheck = new HashMap();
			pcheck.put("appkey", appkey);
			pcheck.put("uuid", GetUserInfo.getDeviceID(activity));
			pcheck.put("client", "2");
			pcheck.put("ip", ip);
			pcheck.put("density", density + "");
			int[] scales = AdsMogoScreenCalc.getWidthAndHeight(activity);
			if (scales.length >= 2) {
				pcheck.put("pw", scales[0] + "");
				pcheck.put("ph", scales[1] + "");
			} else {
				pcheck.put("pw", "");
				pcheck.put("ph", "");
			}
			pcheck.put("aw", suizongScreenManager.getAdWidth());
			pcheck.put("ah", suizongScreenManager.getAdHeight());
			String ptmp = makePcheck(pcheck);
			pcheck.put("pcheck", ptmp);
			pcheck.put("icheck", MD5.MD5Encode(new StringBuilder().append(ptmp).append(serial_key).toString()));
			url = API + "ADServerGetAPI";
			httpRequest(pcheck, "request");
			// status was written by httpRequest, and is "2" on any HTTP or parsing failure.
			if (!suizongAD.status.equals("1")) {
				Log.d(AdsMogoUtil.ADMOGO,
						"Suizong Fail : request status not is 1");
				sendResult(false, null);
			} else {
				// Clearing the map means the body request carries only adid, updatetime, pcheck
				// and icheck headers.
				pcheck.clear();
				pcheck.put("adid", suizongAD.adid);
				pcheck.put("updatetime", suizongAD.updateTime);
				ptmp = makePcheck4GetBody(pcheck);
				pcheck.put("pcheck", ptmp);
				pcheck.put("icheck", MD5.MD5Encode(new StringBuilder().append(ptmp).append(serial_key).toString()));
				url = API + "ADServerGetBodyAPI";
				System.out.println("参数>adid>" + pcheck.get("adid"));
				System.out.println("参数>updatetime>"
						+ pcheck.get("updatetime"));
				System.out.println("参数>pcheck>" + pcheck.get("pcheck"));
				System.out.println("参数>icheck>" + pcheck.get("icheck"));
				httpRequest(pcheck, "getbody");
				// url is left pointing at the show endpoint before the thread starts.
				url = API + "ADServerShowAPI";
				SuizongShowThread ast = new SuizongShowThread(this);
				ast.start();

			}
		} catch (Exception e) {
			sendResult(false, null);
		}
	}

	/**
	 * Counts the click only if the core is still reachable through its reference.
	 */
	public void sendCountClick() {
		AdsMogoCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
		System.out.println("sendCountClick finish");
	}

	/**
	 * Reports nothing once the layout is collected, the activity is missing or finishing, or
	 * finish() has dropped the listener. On success it passes 51 and the scaled 320x48 sizes
	 * computed in handle().
	 */
	final void sendResult(boolean success, ViewGroup adViewGroup) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null || activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(adViewGroup);
			} else {
				adsMogoCoreListener.requestAdSuccess(adViewGroup,
						51, (int) px320,
						(int) px48);
			}
		}
	}

	@Override
	public void finish() {
		Log.d(AdsMogoUtil.ADMOGO, "SuizongAD Finished");
		// Dropping the listener turns any later sendResult into a no-op.
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		Log.i(AdsMogoUtil.ADMOGO, "Suizong handle");
		// Caches the layout and activity in fields that requestSuizongAD and displaySuizongAD read
		// later.
		adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			Log.e(AdsMogoUtil.ADMOGO, "handle  adMogoLayout is null");
			return;
		}
		activity = adMogoLayout.activityReference.get();
		if (activity == null) {
			Log.e(AdsMogoUtil.ADMOGO, "handle  activity is null");
			return;
		}

		// A fresh SuizongAD per handle keeps status and data from a previous round from leaking
		// into this one.
		suizongAD = new SuizongAD();
		density = AdsMogoScreenCalc.getDensity(activity);
		px48 = AdsMogoScreenCalc.convertToScreenPixels(48, density);
		px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
		adMogoLayout.scheduler.schedule(new SuizongRequestTask(this, this,
				getRation()), 0L, TimeUnit.SECONDS);
	}

}
