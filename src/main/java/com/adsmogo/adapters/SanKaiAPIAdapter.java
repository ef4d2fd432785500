/*
 * Fetches a text ad over HTTP and hands it to the mediation layer. handle() records the layout,
 * computes banner sizes in screen pixels and schedules a SanKaiRequestRunnable. requestRDHttp()
 * posts device, partner and format data to the "rd" endpoint, keeps a non-error reply as the
 * session id and chains straight into requestRHttp(). That method posts the session to "r", parses
 * the JSON reply and, if parsing succeeds, builds a TextView banner on the layout's handler. The
 * adMogoLayout, sessionID, sanKai, px320 and px50 fields carry state between these steps, so
 * handle() has to run before any request, because every parameter builder returns null while
 * adMogoLayout is unset.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCoreListener;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.SanKai;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.GetUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SanKaiAPIAdapter extends AdsMogoAdapter {
	/**
	 * Applied in milliseconds to both the connection timeout and the socket read timeout of every
	 * request, so one call can wait up to 30 seconds in each phase.
	 */
	private final int TIMEOUT_TIME = 30000;
	/**
	 * Base address; requests append "rd" for the session step and "r" for the ad step.
	 */
	private String APIURL = "http://ads.example/c/0/";
	/**
	 * Empty until requestRDHttp() gets a usable reply; every "d" parameter sends whatever value it
	 * holds at that moment.
	 */
	private String sessionID = "";
	/**
	 * Last parsed reply; showSanKai() reads it when its posted task runs, not when the task is
	 * posted.
	 */
	private SanKai sanKai = null;
	private double density;
	/**
	 * Banner height and width in pixels, set by handle() from 50 and 320 at the screen density;
	 * until then they are 0, and that is what would appear in the F parameter and the success
	 * report.
	 */
	private int px50;
	private int px320;
	/**
	 * Filled from the layout reference only in handle(); the parameter builders test this field,
	 * not the reference.
	 */
	AdsMogoLayout adMogoLayout;

	public SanKaiAPIAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}

	/**
	 * URL-encodes with UTF-8 and returns the input unchanged if the charset were rejected, which
	 * cannot happen for UTF-8. Callers pass the result into UrlEncodedFormEntity, which encodes it
	 * again, so a NUL separator goes out as %2500.
	 */
	private String encodeInfo(String info) {
		try {
			info = URLEncoder.encode(info, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return info;
	}

	/**
	 * Builds the d/c/t/a form from the current session id, the fixed "1000", the current time in
	 * milliseconds as text and the given id. It returns null when the layout field is unset or its
	 * activity reference has been cleared.
	 */
	private ArrayList getCHttpParams(String advId) {
		ArrayList params = null;
		if (adMogoLayout == null) {
			return null;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null) {
			return null;
		}
		params = new ArrayList();
        params.add(new BasicNameValuePair("d", sessionID));
		params.add(new BasicNameValuePair("c", "1000"));
		params.add(new BasicNameValuePair("t", System.currentTimeMillis()+""));
		params.add(new BasicNameValuePair("a", advId));
		return params;
	}
	
	/**
	 * Same form as getCHttpParams with an extra f field for the image name, and the same null
	 * result when no activity is available.
	 */
	private ArrayList getGIHttpParams(String fName, String imageName) {
		ArrayList params = null;
		if (adMogoLayout == null) {
			return null;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null) {
			return null;
		}
		params = new ArrayList();
		params.add(new BasicNameValuePair("d", sessionID));
		params.add(new BasicNameValuePair("c", "1000"));
		params.add(new BasicNameValuePair("t", System.currentTimeMillis()+""));
		params.add(new BasicNameValuePair("a", fName));
		params.add(new BasicNameValuePair("f", imageName));
		return params;
	}

	private ArrayList getRDHttpParams() {
		ArrayList params = null;
		if (adMogoLayout == null) {
			return null;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null) {
			return null;
		}
		params = new ArrayList();
		StringBuilder s = new StringBuilder();
		s.append("Anroid").append('\0');
		s.append(Build.VERSION.RELEASE).append('\0');
		s.append(Locale.getDefault().getCountry()).append('\0');
		s.append(Build.MANUFACTURER).append('\0');
		s.append(Build.MODEL).append('\0');
		s.append(GetUserInfo.getImei(activity)).append('\0');
		s.append(GetUserInfo.getIDByMAC(activity)).append('\0');
		s.append(getWidthAndHeight(activity)).append('\0');
		// This lone NUL leaves an empty slot between the screen size and the carrier name, so the
		// carrier name keeps its position.
		s.append('\0');
		s.append(GetUserInfo.getProvidersName(activity)).append('\0');
		params.add(new BasicNameValuePair("S", encodeInfo(s.toString())));
		
		// The builder is reused for each field, so it has to be emptied before the next one is
		// assembled.
		s.setLength(0);
		String partnerID = "";
		String partnerKey = "";
		// Sent as "1" when the ration is in test mode, otherwise "0".
		String testMode = getRation().testmodel ? "1" : "0";
		System.out.println(">>>>>>>>>>>>2");
		// The key is a JSON object from the ration. If it fails to parse or lacks a member, the
		// values read so far are kept and the rest stay empty, so a key with AppID but no AppKEY
		// still sends the id with an empty key.
		try {
			JSONObject keyJson = new JSONObject(getRation().key);
			partnerID = keyJson.getString("AppID");
			partnerKey = keyJson.getString("AppKEY");
		} catch (Exception e) {
			System.out.println(">>>>>>>>>>>>eee");
		}
		System.out.println(">>>>>>>>>>>>3");
		s.append(partnerID).append('\0');
		s.append(partnerKey).append('\0');
		s.append("1000").append('\0');
		s.append(294).append('\0');
		// No NUL follows the last value, unlike in S.
		s.append(testMode);
		params.add(new BasicNameValuePair("K", encodeInfo(s.toString())));

		s.setLength(0);
		
		// Three NULs mark three empty leading fields before the network type.
		s.append('\0').append('\0').append('\0').append(GetUserInfo.getNetworkType(activity));
		
		params.add(new BasicNameValuePair("I", encodeInfo(s.toString())));
		
		System.out.println(">>>>>>>>>>>>4");
		s.setLength(0);
		
		// For example, with px320 of 640 and px50 of 100 this field is three NULs followed by
		// "640x100".
		s.append('\0').append('\0').append('\0').append(px320).append("x").append(px50);
		
		params.add(new BasicNameValuePair("F", encodeInfo(s.toString())));
		
		System.out.println(">>>>>>>>>>>>5");
		return params;
	}

	/**
	 * Form for the "r" step: session id, fixed "1000", current time and ct=Json; null when no
	 * activity is available.
	 */
	private ArrayList getRHttpParams() {
		ArrayList params = null;
		if (adMogoLayout == null) {
			return null;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null) {
			return null;
		}
		params = new ArrayList();
		params.add(new BasicNameValuePair("d", sessionID));
		params.add(new BasicNameValuePair("c", "1000"));
		params.add(new BasicNameValuePair("t", System.currentTimeMillis()+""));
		params.add(new BasicNameValuePair("ct", "Json"));
		return params;
	}

	/**
	 * Asks the screen helper for the size and formats the first two values as width x height, so
	 * {720, 1280} gives "720x1280". A null array, or one with fewer than two entries, falls back
	 * to "320x480".
	 */
	private String getWidthAndHeight(Activity activity) {
		String whString = "320x480";
		int[] whInt = AdsMogoScreenCalc.getWidthAndHeight(activity);
		if (whInt != null && whInt.length > 1) {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(whInt[0]).append("x").append(whInt[1]);
			whString = sBuilder.toString();
		}
		return whString;
	}

	/**
	 * Each listed key must be present with the right type. Any missing key, type mismatch or
	 * malformed text throws, is caught, reports failure and returns null, so callers get either a
	 * fully filled object or null.
	 */
	private SanKai parseJson(String jsonString) {
		SanKai tmpSanKai = new SanKai();
		try {
			JSONObject json = new JSONObject(jsonString);
			tmpSanKai.setC(json.getInt("C"));
			tmpSanKai.setcC(json.getString("CC"));
			tmpSanKai.setI(json.getString("O"));
			tmpSanKai.setrC(json.getString("RC"));
			tmpSanKai.setsJ(json.getString("SJ"));
			tmpSanKai.setsT(json.getString("ST"));
			tmpSanKai.setT(json.getInt("C"));
			tmpSanKai.settX(json.getString("TX"));
			tmpSanKai.setuI(json.getString("UI"));
			tmpSanKai.settI(json.getInt("TI"));
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "sankai parseJson err");
			sendResult(false, null);
			return null;
		}
		return tmpSanKai;
	}

	/**
	 * Posts the "r" form and stores the parsed reply in sanKai without displaying it. The reply
	 * checks match requestRHttp(), and an unparsable body has already been reported as a failure
	 * inside parseJson.
	 */
	private void requestGIHttp() {
		String url = APIURL + "r";
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(url);
		ArrayList params = getRHttpParams();
		// Null means the layout or activity went away; failure is reported and nothing is sent.
		if (null == params) {
			Log.e(AdsMogoUtil.ADMOGO, "sankai requestHttp get params is err");
			sendResult(false, null);
			return;
		}
		String strResult = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Only a 200 status with a non-empty body counts. The server signals errors with fixed
			// plain-text replies, which are matched exactly before the body is treated as JSON.
			if (response.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(strResult)) {
					Log.e(AdsMogoUtil.ADMOGO,
							"sankai requestHttp return is null");
					sendResult(false, null);
				} else {
					if ("error".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp is fail");
						sendResult(false, null);
					} else if ("PARTNET_ERROR".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp PARTNET ID err");
						sendResult(false, null);
					} else if ("timeout".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp timeout");
						sendResult(false, null);
					} else {
						sanKai = parseJson(strResult);
					}
				}
			} else {
				sendResult(false, null);
				Log.e(AdsMogoUtil.ADMOGO, "sankai request StatusCode not 200");
			}
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "sankai request Fail err:" + e);
			sendResult(false, null);
		} finally {
			// Runs once the request has been attempted, whether it succeeded or failed, and
			// releases the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Package-visible entry point of the two-step exchange. It runs blocking network calls on the
	 * calling thread and, on a usable reply, calls requestRHttp() before its own client is shut
	 * down, so both clients are open during the second step.
	 */
	final void requestRDHttp() {
		String url = APIURL + "rd";
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		System.out.println(">>>>>>>>>>>请求url>" + APIURL + "rd");
		HttpPost httpPost = new HttpPost(url);
		ArrayList params = getRDHttpParams();
		if (null == params) {
			Log.e(AdsMogoUtil.ADMOGO, "sankai requestHttp get params is err");
			sendResult(false, null);
			return;
		}
		// only parameter names are printed; the values carry device ids and the app key
		for (int i = 0; i < params.size(); i++) {
			System.out.println(">>>>>参数>" + ((NameValuePair) params.get(i))
					.getName());
		}
		String strResult = "";
		System.out.println(">>>>>>>>qingqiu");
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				System.out.println(">>>>>qingqiu 200");
				strResult = EntityUtils.toString(response.getEntity());
				System.out.println(">>>>>strResult>" + strResult);
				if (TextUtils.isEmpty(strResult)) {
					Log.e(AdsMogoUtil.ADMOGO,
							"sankai requestHttp return is null");
					sendResult(false, null);
				} else {
					if ("error".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp is error");
						sendResult(false, null);
					} else if ("PARTNET_ERROR".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp PARTNET ID err");
						sendResult(false, null);
					} else if ("ID_OR_KEY_ERROR".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp AppId or AppKey err");
						sendResult(false, null);
					} else {
						// Any other non-empty body is taken as the session id as it is, with no
						// format check, and getRHttpParams() uses it in the chained call.
						sessionID = strResult;
						// Called inside this try block, but requestRHttp() catches its own
						// exceptions and reports its own failures, so this method's handlers only
						// see errors from the "rd" exchange.
						requestRHttp();
					}
				}
			} else {
				sendResult(false, null);
				Log.e(AdsMogoUtil.ADMOGO, "sankai request StatusCode not 200");
			}
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "sankai request Fail err:" + e);
			sendResult(false, null);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Second step: posts the session id to "r" and, on a parsable JSON reply, shows the ad; every
	 * other outcome reports failure once.
	 */
	private void requestRHttp() {
		String url = APIURL + "r";
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(url);
		ArrayList params = getRHttpParams();
		if (null == params) {
			Log.e(AdsMogoUtil.ADMOGO, "sankai requestHttp get params is err");
			sendResult(false, null);
			return;
		}
		String strResult = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(strResult)) {
					Log.e(AdsMogoUtil.ADMOGO,
							"sankai requestHttp return is null");
					sendResult(false, null);
				} else {
					if ("error".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp is fail");
						sendResult(false, null);
					} else if ("PARTNET_ERROR".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp PARTNET ID err");
						sendResult(false, null);
					} else if ("timeout".equals(strResult)) {
						Log.e(AdsMogoUtil.ADMOGO,
								"sankai requestHttp timeout");
						sendResult(false, null);
					} else {
						sanKai = parseJson(strResult);
						// A null result has already been reported as a failure by parseJson, so
						// nothing more is done here.
						if (sanKai != null) {
							showSanKai();
						}
					}
				}
			} else {
				sendResult(false, null);
				Log.e(AdsMogoUtil.ADMOGO, "sankai request StatusCode not 200");
			}
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "sankai request Fail err:" + e);
			sendResult(false, null);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Builds the view on the layout's handler, which is also where the success report is sent. The
	 * text comes from the sanKai field as it stands when the task runs.
	 */
	private void showSanKai() {
		adMogoLayout.handler.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout adView = new LinearLayout(adMogoLayout.getContext());
				TextView textView = new TextView(adMogoLayout.getContext());
				textView.setText(sanKai.gettX());
				adView.addView(textView);
				sendResult(true, adView);
			}
		});
	}

	/**
	 * Drops the result silently when the layout or activity has gone, the activity is finishing,
	 * or finish() has cleared the listener. The listener is copied to a local first, so a finish()
	 * running between the check and the call cannot null it out.
	 */
	private void sendResult(boolean success, ViewGroup adViewGroup) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			AdsMogoCoreListener listener = adsMogoCoreListener;
			if (activity != null && !activity.isFinishing()
					&& listener != null) {
				if (!success) {
					listener.requestAdFail(adViewGroup);
				} else {
					// Reports success with the fixed value 58 and the banner size computed in
					// handle().
					listener.requestAdSuccess(adViewGroup, 58, px320, px50);
				}
			}
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// Clears the listener so any request still in flight ends in a no-op sendResult.
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// Has to happen before the request runs, since every parameter builder reads this field.
		adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout != null) {
			Activity activity = adMogoLayout.activityReference.get();
			if (activity != null) {
				density = AdsMogoScreenCalc.getDensity(activity);
				px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
				px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
				// The sizes are computed before scheduling so the F parameter and the success
				// report use them; a delay of 0 starts the request as soon as the scheduler picks
				// it up.
				adMogoLayout.scheduler.schedule(new SanKaiRequestRunnable(
						this), 0,
						TimeUnit.SECONDS);
			}
		}
	}

}
