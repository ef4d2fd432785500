/*
 * Requests one ad from an HTTP ad service, turns its JSON reply into an Ftad and shows it as an
 * HTML banner in a WebView. handle caches the layout, posts a WebViewSetupTask, picks the ad and
 * click types (layout ad type 128 switches to "4"), converts 320x50 to pixels and schedules a
 * RequestTask with no delay. requestFractalAD posts the form built by getHttpParams, parses the
 * reply through analysisJson into the shared ftadAD field and builds markup by ad view type. It
 * then posts an HtmlPostTask, or a FullScreenTask for type 4, to the layout's handler.
 * DisplayFractalAD builds bannerView from that markup, and sendImp fires the beacon and reports
 * bannerView as a success; failures go to sendResult(false, null).
 */
package com.adsmogo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.model.obj.Ftad;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.GetUserInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FractalAdapter extends AdsMogoAdapter {
	/**
	 * Layout cached by handle from the weak reference; getHttpParams, requestFractalAD and
	 * DisplayFractalAD read this field, not the reference.
	 */
	AdsMogoLayout adsMogoLayout;
	/**
	 * Banner width and height in screen pixels, set in handle from density and reported upward by
	 * sendResult on success.
	 */
	private int px320;
	private int px50;
	private double density;
	/**
	 * Milliseconds, used as both the connect and the socket timeout in requestFractalAD and
	 * loadUrl.
	 */
	private final int TIMEOUT_TIME = 30000;
	/**
	 * Built by DisplayFractalAD, handed upward by sendImp and released by clearCache.
	 */
	private WebView bannerView;
	/**
	 * Static, so it is shared by all instances; getUA reads it and finish sets it to null.
	 */
	static WebView webView;
	/**
	 * Defaults only: handle overwrites both strings before each request, using "4" and "0,1,2,3,4"
	 * when the layout's ad type is 128.
	 */
	private String adtype="1,2,3";
	private String adclicktype ="1,2,3,4";
	/**
	 * Sent as deviceua only when it is not empty.
	 */
	String UA="";
	/**
	 * Parsed ad, set by analysisJson; requestFractalAD and sendImp read it, and finish clears it.
	 */
	Ftad ftadAD=null;
    public FractalAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		Log.i(AdsMogoUtil.ADMOGO, "Create FractalAdapter");

	}
    /**
     * Reads only the first element of the array. Every key is required: getString or getInt throws
     * on a missing key, so a partly filled Ftad is never returned, only null.
     */
    private Ftad analysisAdcontentJson(JSONArray contentArray){
    	if (contentArray ==null|TextUtils.isEmpty(contentArray.toString())|contentArray.length()<=0) {
    		return null; 
    	}
    	Ftad ftad=null;
    	try{

    		ftad=new Ftad();
    		JSONObject contentObject=contentArray.getJSONObject(0);
        	ftad.setAdviewparam1(contentObject.getString("adviewparam1"));
        	ftad.setAdviewparam2(contentObject.getString("adviewparam2"));
        	ftad.setAdviewurl1(contentObject.getString("adviewurl1"));
        	ftad.setAdviewurl2(contentObject.getString("adviewurl2"));
        	ftad.setAdclicktype(contentObject.getString("adclicktype"));
        	ftad.setAdclickslogan(contentObject.getString("adclickslogan"));
        	ftad.setAdclickurl1(contentObject.getString("adclickurl1"));
        	ftad.setAdclickurl2(contentObject.getString("adclickurl2"));
        	ftad.setAdclickurl3(contentObject.getString("adclickurl3"));
        	ftad.setAdviewtype(contentObject.getInt("adviewtype"));
        	ftad.setAdtitle(contentObject.getString("adtitle"));
        	ftad.setBeacon(contentObject.getString("beacon"));
        	ftad.setAddesc(contentObject.getString("addesc"));
    	}catch (JSONException e) {
    		Log.w(AdsMogoUtil.ADMOGO, "fractal analysis ftad Fail :"+e);  
    		return null;
		}
    	return ftad;
    }
	/**
	 * Expects the path ftad.adcontents.adcontent; an empty body, bad JSON or a null parse result
	 * each report failure, and the caller then checks ftadAD before building markup.
	 */
	private void analysisJson(String jsonString){
		if (TextUtils.isEmpty(jsonString)) {
			Log.w(AdsMogoUtil.ADMOGO, "fractal request Fail at json is null");
			sendResult(false, null);
		}else{
			try {
				JSONObject jsonObject=new JSONObject(jsonString);
				ftadAD =analysisAdcontentJson(jsonObject.getJSONObject("ftad").getJSONObject("adcontents").getJSONArray("adcontent"));
				if (ftadAD == null) {
					sendResult(false, null);
				}
			} catch (JSONException e) {
				Log.w(AdsMogoUtil.ADMOGO, "fractal analysis json Fail :"+e);  
				sendResult(false, null);
			}
		}
	}
    /**
     * Builds the POST form fields in a fixed order: version, pid, ad and click types, device model
     * and OS, and the user agent when known. While the activity is alive it also adds udid (the
     * config's app id), mac and a deviceua entry filled from GetUserInfo.getImei.
     */
    private ArrayList getHttpParams(String aPID){
    	ArrayList<NameValuePair> FractalHttpParams=new ArrayList<NameValuePair>();
    	FractalHttpParams.add(new BasicNameValuePair("version", "2.0"));
    	FractalHttpParams.add(new BasicNameValuePair("pid", aPID));
    	FractalHttpParams.add(new BasicNameValuePair("adtype", adtype));
    	FractalHttpParams.add(new BasicNameValuePair("adclicktype", adclicktype));
    	FractalHttpParams.add(new BasicNameValuePair("devicename", android.os.Build.MODEL));
    	FractalHttpParams.add(new BasicNameValuePair("deviceos", "android"+android.os.Build.VERSION.RELEASE));
    	if (!TextUtils.isEmpty(UA)) {
        	FractalHttpParams.add(new BasicNameValuePair("deviceua", UA));
		}
    	if(adsMogoLayout == null){
    		
    	}else{
    		Activity myActivity = adsMogoLayout.activityReference.get();
    		if(myActivity != null){
    			FractalHttpParams.add(new BasicNameValuePair("udid", adsMogoLayout.configCenter.getAppid()));
    			FractalHttpParams.add(new BasicNameValuePair("mac", GetUserInfo.getIDByMAC(myActivity)));
    			FractalHttpParams.add(new BasicNameValuePair("deviceua", GetUserInfo.getImei(myActivity)));
    		}
    	}
    	return FractalHttpParams;
    }
   /**
    * Returns an empty string for a null context; otherwise it asks the shared static WebView for
    * its user agent.
    */
   static String getUA(Context context){
	   	if (context==null) {
			return "";
		}
		return webView.getSettings().getUserAgentString();
    }
	/**
	 * Does its network I/O synchronously on the calling thread, then moves all view work onto the
	 * layout's handler through posted tasks.
	 */
	final void requestFractalAD(String pid) {

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		String requestURl="http://www.admarket.mobi/ftad/apiadreq";
		 if (TextUtils.isEmpty(requestURl)) {
				Log.w(AdsMogoUtil.ADMOGO, "fractal request Fail at URl err:"+requestURl);
				sendResult(false, null);
		}else{
			HttpPost httpPost = new HttpPost(
					"http://www.admarket.mobi/ftad/apiadreq");
			ArrayList<NameValuePair> params=getHttpParams(pid);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// Only status 200 has its body parsed; any other code is logged and reported as a
				// failure.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String jsonString = EntityUtils.toString(httpResponse.getEntity());
					analysisJson(jsonString);
					if (ftadAD!=null) {
						// 可以在添加CSS样式
						String adCotentString = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
						// Chooses the markup by ad view type. For example, type 1 gives a 320x50
						// block with the title centred by a 50px line height. Type 2 floats a
						// 45x45 image from adviewurl2 beside adviewparam1, type 3 shows a 320x50
						// image from adviewurl1, and type 4 adds no markup. Any other type leaves
						// only the style header.
						switch (ftadAD.getAdviewtype()) {
						case 1:
							// Ad text and URLs pass through htmlEncode, so markup inside them
							// shows as text and cannot break the attributes.
							adCotentString +=(String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><p style='line-height:%dpx;text-align:center'>%s</p></div></a>",320,50,50,htmlEncode(ftadAD.getAdtitle())));
							break;
						case 2:
							adCotentString +=(String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><img style='width:%dpx;height:%dpx;float:left;padding:2px' src='%s'></img> <p style='line-height:%dpx;color:#000;'>%s</p></div></a>",320,50,45,45,htmlEncode(ftadAD.getAdviewurl2()),50,htmlEncode(ftadAD.getAdviewparam1())));
							break;
						case 3:
							adCotentString += (String.format("<a href='www.baidu.com'><img width='%d' height='%d' src='%s'></img></a>",320,50,htmlEncode(ftadAD.getAdviewurl1())));
							break;
						case 4:
							adsMogoLayout.handler.post(new FullScreenTask(this));
							break;
						default:
							break;
						}
						// Type 4 is shown by the FullScreenTask posted above, so no HTML task is
						// posted for it.
						if ((adsMogoLayout!=null&&ftadAD.getAdviewtype()!=4)) {
							adsMogoLayout.handler.post(new HtmlPostTask(this, adCotentString));
						}
					}
					
				} else {
					Log.w(AdsMogoUtil.ADMOGO, "fractal request Fail at StatusCode:"+httpResponse.getStatusLine().getStatusCode());
					sendResult(false, null);
				}
			} catch (Exception e) {
				Log.w(AdsMogoUtil.ADMOGO, "fractal request Fail :"+e);
				sendResult(false, null);
			} finally {
				// A new client is made per request, so its connection manager is shut down on
				// every path.
				httpClient.getConnectionManager().shutdown();
			}
		}
	
	}

	/**
	 * Passes null through; String.format then prints the text "null" into the markup.
	 */
	private static String htmlEncode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * 通知结果给上层
	 * 
	 * @param success
	 *            请求广告的结果，成功返回true，失败返回false
	 * @param aView
	 *            返回的ViewGroup，内容为所加载的广告view，如果有的话
	 */
	final void sendResult(boolean success, ViewGroup aView) {
		// Drops the result without notice if the layout was collected, the activity is gone or
		// finishing, or finish has already cleared the listener. On success it passes 50 with the
		// pixel width and height computed in handle.
		AdsMogoLayout adLayout = adMogoLayoutReference.get();
		if (adLayout != null) {
			Activity localActivity = adLayout.activityReference.get();
			if (localActivity == null || localActivity.isFinishing() || adsMogoCoreListener == null) {
				return;
			}
			if (!success) {
				// 请求不成功，通知上层广告不做展示
				adsMogoCoreListener.requestAdFail(aView);
			} else {// 请求成功，通知上层广告做展示
				adsMogoCoreListener.requestAdSuccess(aView, 50, px320, px50);
			}
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void DisplayFractalAD (String ad){
		// Empty markup or no cached layout leaves bannerView unchanged, so sendImp would report
		// whatever view it holds.
		if (TextUtils.isEmpty(ad)||adsMogoLayout == null) {
			return;
		}
		Activity activity = adsMogoLayout.activityReference.get();
		if (activity!=null) {
			// The WebView is built on the activity, with a transparent background, JavaScript on
			// and a BannerWebViewClient tied to this adapter. It reports no result itself; sendImp
			// hands bannerView upward.
			bannerView = new WebView(activity);
			bannerView.setBackgroundColor(Color.alpha(0));
			bannerView.setWebViewClient(new BannerWebViewClient(this));
			bannerView.getSettings().setJavaScriptEnabled(true);
			bannerView.loadDataWithBaseURL(null, ad, "text/html", "UTF-8",null);
			bannerView.getSettings().setDefaultTextEncodingName("UTF-8");
			bannerView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			
		}
	}
	/**
	 * Fires a blocking GET and ignores the response; errors are only logged, so a failed beacon
	 * never fails the ad.
	 */
	public void loadUrl(String ImpUrl) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(ImpUrl);
		try {
			httpClient.execute(httpGet);
		} catch (Exception e) {
			Log.e(AdsMogoUtil.ADMOGO, "fractal load URL err:"+e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	@Override
	public void finish() {
		// 将引用清除和其他清除工作
		if (webView != null) {
			
			webView = null;
		}
		// Clearing the listener makes every later sendResult call return early.
		ftadAD = null;
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null && adsMogoLayout.configCenter != null) {
			Activity myActivity = adsMogoLayout.activityReference.get();
			if (myActivity != null) {
				density = AdsMogoScreenCalc.getDensity(myActivity);
				adsMogoLayout.handler.post(new WebViewSetupTask(this, myActivity));
			}
			// Ad type 128 switches the request to ad type 4, which requestFractalAD shows through
			// FullScreenTask.
			if(adsMogoLayout.configCenter.getAdType() == 128){
				adtype="4";
				adclicktype="0,1,2,3,4";
			}else{
				adtype="1,2,3";
				adclicktype="1,2,3,4";
			}
			px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
			px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
			// Zero delay runs the request as soon as the layout's scheduler can take it.
			adsMogoLayout.scheduler.schedule(new RequestTask(this, getRation()), 0, TimeUnit.SECONDS);
		}
	}

	@Override
	public Ration click() {

		// Returns null, so no ration is counted here; clicks are counted through sendClick
		// instead.
		return null;
	}

	public void sendImp() {
		// Needs ftadAD to be set. The beacon is requested before success is reported, on the same
		// thread.
		if (!TextUtils.isEmpty(ftadAD.getBeacon())) {
			loadUrl(ftadAD.getBeacon());
		}
		sendResult(true, bannerView);
	}
	public void sendClick() {
		// Counts the click only while the core is still reachable through its weak reference.
		AdsMogoCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(getRation());
		}
	}
	@Override
	public void clearCache() {

		if (bannerView != null) {
			// Clears both the cache and the shown content before dropping the view.
			bannerView.clearCache(true);
			bannerView.clearView();
			bannerView = null;
		}

	}

}
