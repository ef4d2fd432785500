/*
 * Fetches one ad from the WeiQian server, parses its JSON and renders it in a WebView. handle
 * computes the 320x48 banner size in screen pixels and stores the config extras, then posts
 * WeiQianHandlerTask to the layout's handler and schedules WeiQianFetchTask at once.
 * parseWeiQianJson turns a response into a WeiQian value, or null when nothing usable arrives.
 * displayWeiQianAD reads the weiqian field and either reports failure or loads markup chosen by ad
 * type. sendResult forwards the outcome to the core listener along with the pixel size computed in
 * handle.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.WeiQian;
import com.adsmogo.util.AdsMogoScreenCalc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiQianAPIAdapter extends AdsMogoAdapter {

	private static final int TIMEOUT_TIME =30000; 
	/**
	 * Shared across every instance because it is static; getUA reads its user agent string.
	 */
	static WebView webView;
	String UA = "";
	private WebView bannerView;
	/**
	 * Parsed ad read by displayWeiQianAD; a null value there is reported as a failed request.
	 */
	WeiQian weiqian;
	/**
	 * px48 and px320 are set in handle and later passed, cut to int, by sendResult as the banner's
	 * height and width.
	 */
	private double px48;
	private double px320;
	private double density;
	Extra extra;
	/**
	 * Request URL template with twelve %s slots for String.format; the size is fixed in the query
	 * as 320 by 48.
	 */
	static String APIURL = "http://s2s.adwaken.cn:8090/wqs2s/getad?dev=%s&key=%s&as=%s" +
			"&pf=Android&pkg=%s&sw=320&sh=48&exm=true&IP=%s&ac=%s&sr=%s" +
			"&ct=%s&mf=%s&md=%s&imei=%s&imsi=%s";
	
	public WeiQianAPIAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
	}
	
	/**
	 * URL-encodes a value as UTF-8, and hands back the raw text if that charset is reported
	 * unsupported.
	 */
	static String encodeInfo(String info){

		try {
			return URLEncoder.encode(info,"utf-8");
		} catch (UnsupportedEncodingException e) {
			
			return info;
		}
	}

	/**
	 * String.valueOf turns a null field into the text "null", so a missing value is shown rather
	 * than throwing; htmlEncode then escapes characters such as < and & before the text goes into
	 * the markup.
	 */
	private static String escapeHtml(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	 /**
	  * A null context gives an empty string; any other context reads the agent from the shared
	  * static WebView.
	  */
	 static String getUA(Context context) {
		if (context == null) {
			return "";
		}else {
			return webView.getSettings().getUserAgentString();
		}
		
	}
	 
	 
	 /**
	  * Only the first entry of "ads" is used. For example, {"ads":[]} gives null, an entry of type
	  * "html" gives null, and an entry of type "image" with url and beacons but no clickUrl gives
	  * a WeiQian with no click URL set. Any other parse error is printed and also gives null.
	  */
	 final WeiQian parseWeiQianJson(JSONObject json){
		 
		 WeiQian weiQian =null;
		 JSONArray ads=null;
		 JSONObject ad=null;
		 
		 try {
			 weiQian =new WeiQian();
			 ads = json.getJSONArray("ads");
			 if(ads.length()<=0){ 
				 return null;
			 }
			 ad = ads.getJSONObject(0);
			 String type = ad.getString("type");
			 weiQian.setType(type);
			 // Only the "text" type needs headline and body; if either is missing, the whole ad is
			 // dropped through the outer catch.
			 if ("text".equals(type)) {
				String headline = ad.getString("headline");
				weiQian.setHeadline(headline);
				String body = ad.getString("body");
				weiQian.setBody(body);
			 }else if ("html".equals(type)) {
				return null;
			 }
			 // clickUrl is optional: a missing key becomes "" and the setter is skipped. A missing
			 // "url" or "beacons" throws into the catch below, and no ad is returned.
			 String clickUrl;
			 try {
				 clickUrl = ad.getString("clickUrl"); 
			} catch (Exception e) {
				clickUrl ="";
			}
			 if (clickUrl!=null&&!clickUrl.equals("")) {
				 weiQian.setClickUrl(clickUrl);
			}
			 String adImageUrl = ad.getString("url");
			 weiQian.setUrl(adImageUrl);
			 
			 JSONArray beacons = ad.getJSONArray("beacons");
		
			 int total = beacons.length();
			 // Beacons of types other than "view" and "click" are skipped; if the same type
			 // appears twice, the later URL replaces the earlier one.
			 for(int i=0;i<total;i++){
				 JSONObject obj = beacons.getJSONObject(i);
				 String beaconsType = obj.getString("type");
				 if (beaconsType.equals("view")) {
					 String viewUrl = obj.getString("url");
					 weiQian.setBeaconsViewUrl(viewUrl);
				}else if (beaconsType.equals("click")) {
					 String clickUrl2 = obj.getString("url");
					 weiQian.setBeaconsClickUrl(clickUrl2);
				}
			 }
			
			 return weiQian;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		 
	 }	 
	 
	
	/**
	 * A report is dropped with no notice if the layout or activity has been collected, the
	 * activity is finishing, or no listener is set.
	 */
	final void sendResult(boolean success, ViewGroup adViewGroup) {
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				if (!activity.isFinishing()) {
					if (adsMogoCoreListener != null) {
						if (!success) {
							
							adsMogoCoreListener.requestAdFail(adViewGroup);
						} else {
							
							adsMogoCoreListener.requestAdSuccess(adViewGroup,
									56,(int)px320,(int)px48);
						}
					}
				}
			}
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void handle() {
		// Works only while both the layout and its activity are still reachable; otherwise nothing
		// is posted or scheduled.
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				adsMogoLayout.handler.post(new WeiQianHandlerTask(this,activity));
				
				// The pixel sizes must be stored before sendResult runs, because success reports
				// read them.
				density = AdsMogoScreenCalc.getDensity(activity);
				px48 = AdsMogoScreenCalc.convertToScreenPixels(48, density);
				px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);

				extra = adsMogoLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
				// A zero delay runs the fetch on the layout's scheduler as soon as possible, off
				// the calling thread.
				adsMogoLayout.scheduler.schedule(new WeiQianFetchTask(this, this, getRation()),
						0, TimeUnit.SECONDS);

			}

		}
	}


	  public void displayWeiQianAD(){
		  AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		  if (adsMogoLayout != null) {
			Activity activity = adsMogoLayout.activityReference.get();
			if (activity != null) {
				// A new WebView is made on each call, so any earlier bannerView is replaced.
				bannerView = new WebView(activity);
				bannerView.getSettings().setJavaScriptEnabled(true);
				bannerView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				bannerView.setHorizontalScrollBarEnabled(false);
				bannerView.setVerticalScrollBarEnabled(false);
				
				
				  if (weiqian==null) { 
					  sendResult(false, null); 
					  }else{
					 
						 String type = weiqian.getType();
						 if (type==null||type.equals("")) {
							 sendResult(false, null);
						 }else {
							 // "text" builds an icon and two lines of text, "image" builds a
							 // single picture, and any other non-empty type loads the ad URL
							 // directly.
							 if (type.equals("text")) {
							 String textAd = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />" +
							 		"<style type='text/css'>" +
							 		"*{padding:0px;margin:0px;} " +
							 		"a:link{text-decoration:none;}" +
							 		"</style>" +
							 		"<div style='width:320dpx;height:48dpx; '>" +
							 		"<img style='width:42dpx;height:42dpx;float:left;padding:3px;' src='%s'>" +
							 			"<div style='height:50dpx;' >" +
								 			"<p>%s</p>" +
											"<p>%s</p>" +
										"</div>" +
										"</div>";
							  // Each value is escaped before it is placed into the HTML template.
							  textAd = String.format(textAd, escapeHtml(weiqian.getUrl()),
								 												escapeHtml(weiqian.getHeadline()),
								 												escapeHtml(weiqian.getBody()));
										
							 	/*绑定渲染后的网页*/
								bannerView.loadDataWithBaseURL(null, textAd,
										"text/html", "UTF-8", null);
							}else if (type.equals("image")) {
								String imgAd = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />" +
										"<style type='text/css'>" +
										"*{padding:0px;margin:0px;} " +
										"</style>" +
										"<img width='320' height='50' src='%s'></img>";
								 imgAd = String.format(imgAd, escapeHtml(weiqian.getUrl()));
								 /*绑定渲染后的网页*/
								 bannerView.loadDataWithBaseURL(null, imgAd,
											"text/html", "UTF-8", null);
							}else {
								/*加载网页广告*/
								bannerView.loadUrl(weiqian.getUrl()); 
							}
							// The clients and the touch listener are attached only when there is
							// an ad to show; the failure paths above skip them.
							bannerView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
							bannerView.setWebViewClient(new WeiQianWebViewClient(this));
							bannerView.setWebChromeClient(new WeiQianChromeClient(this));
							bannerView.setOnTouchListener(new WeiQianTouchListener(this));
						}
						 
					  }
				  }
					  
				  
			}
		}

		
}
