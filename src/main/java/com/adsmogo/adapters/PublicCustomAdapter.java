/*
 * Serves this network's custom ads. It requests an ad description over HTTP and parses it into the
 * shared PublicCustom record, downloading its images. It then builds a banner, icon, HTML or GIF
 * view and reports success or failure to the core listener. On click it either opens a download
 * dialog, the in-app web view or an external viewer. handle only schedules AdRequestTask;
 * getPublicCustom builds the query and hands the body to parsePublicCustomJsonString.
 * displayPublicCustom, click, sendResult, startService and saveCurPkName all read the static
 * publicCustom, so it must hold the current ad before they run. The layout and activity are
 * fetched through references on each call and most methods return early when either is gone.
 */
package com.adsmogo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.adview.ShowInfoDialog;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.service.CountService;
import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.PublicCustom;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.RepeatCheck;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理公有自定义广告事件
 * @Title: PublicCustomAdapter.java
 */
public class PublicCustomAdapter extends AdsMogoAdapter {

	/**
	 * Load timeout in milliseconds (15 seconds) given to WebLoadTimeOutTask for HTML and GIF ads.
	 */
	private final int TIME_WEBLOADOUT = 15000;
	Ration ration;
    /**
     * Static, so one record is shared by every instance of this adapter; it holds the ad being
     * served, and its image is cleared after a banner or icon view is built.
     */
    static PublicCustom publicCustom;
    private WebView htmlAdView, gifView;
    /**
     * Screen pixel sizes for 320, 50, 42, 20 and 4 units at the activity's density, recomputed on
     * every displayPublicCustom call.
     */
    double density, px320, px50, px42, px20, px4;
    /**
     * Points at whichever WebView, HTML or GIF, was created last.
     */
    WebView webViewParent;
    /**
     * A new timer is created for each HTML or GIF display to run the load timeout.
     */
    Timer TimeOutConTimer;
    
	public PublicCustomAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		super(adsMogoLayout, ration);
		this.ration = ration;
	}

	@Override
	public void clearCache() {
		// Clears the WebView cache, including disk files, before dropping the reference; the GIF
		// view is handled the same way.
		if (htmlAdView != null) {
			htmlAdView.clearCache(true);
			htmlAdView = null;
		}
		if (gifView != null) {
			gifView.clearCache(true);
			gifView = null;
		}

	}
	
	/**
	 * nextDouble is in [0, 1), so the index is in [0, size); with three third-level domains a draw
	 * of 0.7 gives index 2. The uri is appended straight after the domain, so it must begin with
	 * the path.
	 */
	private static String getRequestUrl(String uri) {
		// 随机选择一个三级域名
		int index = (int) (new Random().nextDouble() * AdsMogoRequestDomain.getThirdDomains().size());
		return "http://cus." + AdsMogoRequestDomain.getSecondDomain()
				+ AdsMogoRequestDomain.getThirdDomains().get(index) + uri;
    }

	/**
	 * Returns the ration only after opening a link of type 1 or an external type; a missing link
	 * and every download link (type 2) return null, since the download path counts through its
	 * dialog or the count service instead.
	 */
	@Override
	public Ration click() {
		if (publicCustom == null || publicCustom.link == null) {
			Log.w(AdsMogoUtil.ADMOGO, "In onInterceptTouchEvent(), but custom.link is null");
			return null;
		}

		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		Context context = adsMogoLayout.activityReference.get();
		if(publicCustom.linkType == 2){

			// The landscape flag is only passed to ShowInfoDialog; any orientation other than
			// landscape leaves it false.
			int orientation = context.getResources().getConfiguration().orientation;
			boolean landscape = false;
		    if(orientation == Configuration.ORIENTATION_LANDSCAPE) landscape = true;
		    else if(orientation == Configuration.ORIENTATION_PORTRAIT) landscape = false;
			// Launch type 2 asks for confirmation first and leaves the follow-up to the two
			// listeners; any other launch type shows the app detail dialog and starts the count
			// service at once.
			if (publicCustom.launchType == 2) {
				String AdText = "Message";
				String AlertText = "Are you sure you want to download?";
				String OKBtnText = "OK";
				String CancelBtnText = "Cancel";
				// A country code of "cn", in any letter case, switches the dialog texts to
				// Chinese.
				if(adsMogoLayout.configCenter.getCountryCode().equalsIgnoreCase("cn")){
					AdText = "提示";
					AlertText = "确定要下载吗?";
					OKBtnText = "确认";
					CancelBtnText = "取消";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(AlertText).setTitle(AdText).setPositiveButton(OKBtnText,
						new DownloadConfirmListener(this, context)).setNegativeButton(CancelBtnText,
						new CancelDialogListener(this));
				builder.create();
				builder.show();
			}
			else {
				ShowInfoDialog dialog = new ShowInfoDialog(getRation().type, publicCustom.cid , adsMogoLayout, context, publicCustom.appIcon, publicCustom.appName, publicCustom.appDes, 
						publicCustom.imageUrlList, publicCustom.link, landscape, this);
				dialog.show();
				startService(adsMogoLayout, ration.type);
			}
			return null;
			
		}else if (publicCustom.linkType == 1) {
			// Link type 1 opens the link in AdsMogoWebView under the extra "link". If starting it
			// throws, a plain ACTION_VIEW intent is tried instead, outside any try block.
			try {
				Intent intent = new Intent(context, AdsMogoWebView.class);
				Bundle b = new Bundle();
				b.putString("link", publicCustom.link);
				intent.putExtras(b);
				context.startActivity(intent);
			} catch (Exception e) {
				 Intent i = new Intent();
			        i.setAction(Intent.ACTION_VIEW);
			        i.setData(Uri.parse(publicCustom.link));
				    context.startActivity(i);
			}
		}
		else {
			// Remaining types open the link with ACTION_VIEW in a new task, and a failure is only
			// logged.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(publicCustom.link));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (publicCustom.linkType == 4) {
					intent.setDataAndType(Uri.parse(publicCustom.link), "video/*");
				}
				if (publicCustom.linkType == 5) {
					intent.setDataAndType(Uri.parse(publicCustom.link), "audio/*");
				}
				context.startActivity(intent);
			} catch (Exception ex) {
				Log.w(AdsMogoUtil.ADMOGO, "onclick open activity err:" + ex);
			}
		}
		return getRation();
	}

	/**
	 * Builds the view for publicCustom.type: 1 is a banner image, 2 is an icon with text, 6 is
	 * HTML and 7 is a GIF, and any other type fails. Banner and icon report through sendResult
	 * before returning. HTML and GIF return after starting the load, leaving the report to
	 * AdWebViewClient and WebLoadTimeOutTask, which are both given this adapter.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void displayPublicCustom() {
		
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		
		
		if (adsMogoLayout == null) {
			return;
		}
		
		Activity activity = adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		
		density = AdsMogoScreenCalc.getDensity(activity);
		px320 = AdsMogoScreenCalc.convertToScreenPixels(320, density);
		px50 = AdsMogoScreenCalc.convertToScreenPixels(50, density);
		px42 = AdsMogoScreenCalc.convertToScreenPixels(42, density);
		px20 = AdsMogoScreenCalc.convertToScreenPixels(20, density);
		px4 = AdsMogoScreenCalc.convertToScreenPixels(4, density);
		// Extra supplies the RGB background and text colours used by the icon layout.
		Extra extra = adsMogoLayout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		switch (publicCustom.type) {
		case 1:
			Log.d(AdsMogoUtil.ADMOGO, "Serving custom type: banner");

			RelativeLayout bannerLayout = new RelativeLayout(activity);
			// A banner without an image fails, though the empty layout is still passed to the
			// listener.
			if (publicCustom.image == null) {
				sendResult(false, bannerLayout, 0, 0);
				return;
			}
			ImageView imageView = new ImageView(activity);
			imageView.setImageDrawable(publicCustom.image);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image is fixed at px320 by px50, centred and cropped, while the banner itself is
			// reported as wrap_content.
			RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams((int) px320, (int) px50);
			bannerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerLayout.addView(imageView, bannerLp);

			sendResult(true, bannerLayout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			break;
		case 2:
			Log.d(AdsMogoUtil.ADMOGO, "Serving custom type: icon");
			RelativeLayout iconLayout = new RelativeLayout(activity);

			if (publicCustom.image == null) {
				sendResult(false, null, 0, 0);
				return;
			}

			FrameLayout.LayoutParams adsbgLayout = new FrameLayout.LayoutParams((int) px320, (int) px50);
			iconLayout.setLayoutParams(adsbgLayout);

			ImageView sbg = new ImageView(activity);
			// The icon ad uses a solid background from Extra with a px20-high gradient across its
			// top, fading from white at alpha 100 to fully transparent.
			int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
			int[] tempColor = { Color.argb(100, 255, 255, 255), Color.argb(0, 255, 255, 255) };
			GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, tempColor);
			sbg.setBackgroundDrawable(bg);
			RelativeLayout.LayoutParams bgLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) px20);
			sbg.setBackgroundDrawable(bg);
			iconLayout.addView(sbg, bgLayout);

			iconLayout.setBackgroundColor(bgColor);

			ImageView imageView2 = new ImageView(activity);
			imageView2.setImageDrawable(publicCustom.image);
			// Id 10 lets the text view be placed RIGHT_OF the icon.
			imageView2.setId(10);
			RelativeLayout.LayoutParams iconLParams = new RelativeLayout.LayoutParams((int) px42, (int) px42);
			iconLParams.setMargins((int) px4, (int) px4, (int) px4, (int) px4);

			iconLayout.addView(imageView2, iconLParams);

			TextView textView = new TextView(activity);

			// A null adText fails the whole ad; the catch only supplies a placeholder if the check
			// itself throws.
			try {
				if (publicCustom.adText == null) {
					sendResult(false, null, 0, 0);
					return;
				}
			} catch (Exception e) {
				publicCustom.adText = "Haven't description!";
			}
			textView.setText(publicCustom.adText);
			textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			int fontColor = Color.rgb(extra.fgRed, extra.fgGreen, extra.fgBlue);

			textView.setTextColor(fontColor);
			textView.setMaxLines(2);
			textView.setTextSize(16);

			RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			textLayout.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
			textLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			textLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			iconLayout.addView(textView, textLayout);

			// Unlike the banner, the icon ad is reported with an explicit px320 by px50 size.
			sendResult(true, iconLayout, (int) px320, (int) px50);
			break;
		case 6:
			Log.d(AdsMogoUtil.ADMOGO, "Serving custom type: html");
			if (publicCustom.adText == null || publicCustom.adText.equals("")) {
				Log.w(AdsMogoUtil.ADMOGO, "html content is null or length is 0");
				sendResult(false, null, 0, 0);
				return;
			}

			htmlAdView = new WebView(activity);
			webViewParent = htmlAdView;
			htmlAdView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			htmlAdView.getSettings().setJavaScriptEnabled(true);

			htmlAdView.setVerticalScrollBarEnabled(false);
			htmlAdView.setHorizontalScrollbarOverlay(false);

			htmlAdView.setWebViewClient(new AdWebViewClient(this, this));
			// The ad text is loaded as an HTML string with no base URL.
			htmlAdView.loadDataWithBaseURL(null, publicCustom.adText, "text/html", "UTF-8", null);
			// After TIME_WEBLOADOUT milliseconds the timeout task runs on the timer's thread.
			TimeOutConTimer = new Timer();
			TimeOutConTimer.schedule(new WebLoadTimeOutTask(this), TIME_WEBLOADOUT);
			return;
		case 7:
			Log.d(AdsMogoUtil.ADMOGO, "Serving custom type: gif");
			if (publicCustom.imageLink == null || publicCustom.imageLink.equals("")) {
				Log.w(AdsMogoUtil.ADMOGO, "gif image link is null or length is 0");
				sendResult(false, null, 0, 0);
				return;
			}

			gifView = new WebView(activity);
			webViewParent = gifView;

			gifView.setVerticalScrollBarEnabled(false);
			gifView.setHorizontalScrollbarOverlay(false);

			gifView.setWebViewClient(new AdWebViewClient(this, this));
			// The GIF is wrapped in a minimal page with zero padding and margin and an img fixed
			// at 320 by 50, with imageLink inserted unchanged.
			String html = "<body style=\"padding:0; margin:0\">" + "<img src=\"" + publicCustom.imageLink + "\" width=320 height=50 border=0 align=\"middle\" />" + "</body>";
			gifView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			TimeOutConTimer = new Timer();
			TimeOutConTimer.schedule(new WebLoadTimeOutTask(this), TIME_WEBLOADOUT);
			return;
		default:
			Log.w(AdsMogoUtil.ADMOGO, "Unknown custom type!");
			sendResult(false, null, 0, 0);
			return;
		}

		// Only banner and icon reach this point, because the other cases return. The shared
		// record's drawable is dropped once an ImageView holds its own reference to it.
		if (publicCustom != null && publicCustom.image != null) {
			publicCustom.image = null;
		}
	}
	
	/**
	 * Records "cid|type" under the ration type as key in RIBAdcount's map; for example, cid "abc"
	 * with type 27 gives key "27" and value "abc|27", and an empty cid gives "|27". It then
	 * notifies the listener unless the activity is finishing or finish() has cleared the listener.
	 * A missing layout, activity or RIBAdcount returns without notifying.
	 */
	final void sendResult(boolean isSuccess, ViewGroup viewGroup, int width, int height) {

		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null || RIBAdcount == null) {
			return;
		}

		String nid = publicCustom != null && !TextUtils.isEmpty(publicCustom.cid) ? publicCustom.cid : "";
		RIBAdcount.getNidAndType().put(getRation().type + "", nid + "|" + getRation().type);//add nid 
		if (!activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!isSuccess) {
					adsMogoCoreListener.requestAdFail(viewGroup);
				}
				else {
					adsMogoCoreListener.requestAdSuccess(viewGroup, getRation().type, width, height);
				}
			}
		}
	}

	@Override
	public void finish() {
		// Clearing the listener makes later sendResult calls, such as those from the load timer,
		// do nothing.
		adsMogoCoreListener = null;
		Log.d(AdsMogoUtil.ADMOGO, "Ad Finished");
	}

	/**
	 * 从自定义广告图片地址中读取图片
	 * @param imgUrl 自定义广告图片地址
	 * @return 广告图片
	 */
	public Drawable fetchImage(String imgUrl) {
		// Returns null on any failure, including a bad URL, a network error, content that is not
		// an InputStream, or undecodable image data. The read blocks until the image is fetched.
		Drawable d = null;

		try {
			InputStream is = (InputStream) new URL(imgUrl).getContent();
			d = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
			Log.w(AdsMogoUtil.ADMOGO, "Unable to fetchImage() and imgUrl-->" + imgUrl, e);
		}

		return d;
	}

	/**
	 * 从广告配置接口中解析自定义广告信息
	 * @param response 自定义广告信息，JSON串
	 * @return 自定义广告信息，PublicCustom对象
	 */
	private PublicCustom parsePublicCustomJsonString(String response) {
		System.out.println(">>>>json>" + response);
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();

		if (adsMogoLayout == null) {
			return null;
		}

		// Every key read with getInt or getString is required, since a missing key throws
		// JSONException and the whole ad becomes null; img_url1 is only read for PNG size 3.
		PublicCustom custom = new PublicCustom();
		try {
			JSONObject json = new JSONObject(response);

			custom.type = json.getInt("ad_type");
			custom.cid = json.getString("cid");
			custom.imageLink =  json.getString("img_url");
			custom.iconLink =  json.getString("AppIcon");
			custom.appName =  json.getString("AppName");
			custom.link =  json.getString("redirect_url");
			custom.appDes =  json.getString("AppDes");
			custom.adText =  json.getString("ad_text");
			custom.linkType = json.getInt("link_type");
			custom.launchType = json.getInt("launch_type");
			custom.imageUrlList = parseImageJson(json.getJSONArray("AppImage"));
			custom.al = json.getInt("al");
			custom.pn = json.getString("pn");
			// A download ad for a package that is already installed is dropped by returning null.
			if(!TextUtils.isEmpty(custom.pn) && custom.linkType == 2){
				Context context = adsMogoLayout.activityReference.get();
				if(context != null && RepeatCheck.isAppInstalled(context, custom.pn)){
					return null;
				}
			}
			// PNG sizes 1 and 2 swap the 76x76 icon for 38x38. Size 3 prefers a non-empty
			// img_url1, uses 60x60 icons, and doubles screenshot sizes, so ".../a_104x156.png"
			// becomes ".../a_208x312.png".
			switch (adsMogoLayout.configCenter.getPngSize()) {
			case 1:
				custom.iconLink = custom.iconLink.replace("76x76","38x38");
				break;
			case 2:
				custom.iconLink = custom.iconLink.replace("76x76","38x38");
				break;
			case 3:
				if(!json.getString("img_url1").equals(""))
					custom.imageLink = json.getString("img_url1");
				custom.iconLink = custom.iconLink.replace("76x76","60x60");
				
				
				for(int i = 0; i < custom.imageUrlList.size(); i++){
					String big = (String)custom.imageUrlList.get(i);
					custom.imageUrlList.set(i, big.replace("104x156","208x312"));
				}
				break;
			default:
				//do nothing
				break;
			}
			// Images are fetched here, before the ad is displayed, and any failed fetch rejects
			// the whole ad. Types 6 and 7 skip the main image because they load their own content
			// in a WebView.
			if (custom.type != 6 && custom.type != 7) { // html and gif ads need no image
				if (custom.imageLink != null && !custom.imageLink.equals("")) {
					Drawable d = fetchImage(custom.imageLink);
                    if(d == null){
                    	return null;
                    }
					custom.image = d;
				}
			}
			if (custom.linkType == 2) {
				if (custom.iconLink != null && !custom.iconLink.equals("")) {// app icon
					Drawable d = fetchImage(custom.iconLink);
					if(d == null){
						return null;
					}
					custom.appIcon = d;
				}
			}

		} catch (JSONException e) {
			Log.w(AdsMogoUtil.ADMOGO, "parsePublicCustomJson Exception or not have ads");
			return null;
		}
		// A non-empty cid becomes the ration's nid. The tag is set to "&download=1" for download
		// ads and otherwise to an empty string, replacing any earlier tag.
		if(!TextUtils.isEmpty(custom.cid)){
			String tag = "";
			getRation().nid = custom.cid;
			if(custom.linkType == 2){
				tag = "&download=1";
			}
			getRation().tag = tag;
		}
		return custom;
	}
	
	/**
	 * JSONArray.getString converts non-string entries to text; on error the method returns null,
	 * not a partial list.
	 */
	private List parseImageJson(JSONArray array){
		List list = new ArrayList();
		try {
			for(int i = 0; i < array.length(); i++){
				String s = array.getString(i);
				if(s != null){
					list.add(s);
				}
			}
			return list;
		}catch (JSONException e) {
			Log.e(AdsMogoUtil.ADMOGO, "JSONException in parsing image JSON. This may or may not be fatal.", e);
			return null;
		}
		
	}
 
    /**
     * Requests run through AdRequestTask on the layout's scheduler with no delay; with no layout,
     * nothing is requested.
     */
    @Override
 	public void handle() {
 		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
 		if (adsMogoLayout == null) {
 			Log.w(AdsMogoUtil.ADMOGO, "handle AdsMogoLayout reference fail AdMogo will sleep");
 			return;
 		}
 		adsMogoLayout.scheduler.schedule(new AdRequestTask(this,this), 0, TimeUnit.SECONDS);
 	}
 		
 	 /**
 	 * 请求公有自定义广告
 	 * 
 	 * @param nid 广告ID
 	 * @param type 广告类型
 	 * @return 公有自定义广告对象，PublicCustom 
 	 */
 	public PublicCustom getPublicCustom(String nid, int type) {

		// The URL template is chosen by ration type: 45 exchange (no nid), 27 with a signature
		// header, 48 premium, 54 recommend, and any other type custom. The argument order differs
		// for each template and must match it. Area and location are appended when present, and
		// getRequestUrl adds the host. The result is null when there is no entity, the request
		// fails or parsing rejects the ad.
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
 		if (adsMogoLayout == null) {
 			return null;
 		}
 		
 		Activity activity = adsMogoLayout.activityReference.get();

 		HttpClient httpClient = new DefaultHttpClient();
 		String appid = adsMogoLayout.configCenter.getAppid();
 		String country = adsMogoLayout.configCenter.getCountryCode();
 		String uuid = GetUserInfo.getDeviceID(activity);
 		String netType = GetUserInfo.getNetworkType(activity);
 		String areaName = adsMogoLayout.configCenter.getCityName();
 		
 		String url = null;
 		String hex = "";
 		if (type == 45) {
 			
 			url = String.format(AdsMogoRequestDomain.urlExchange, appid, "1", country, uuid, netType);

 		} else if(type == 27){
 			url = String.format(AdsMogoRequestDomain.urlMogo, appid, nid, "1", country, uuid, netType, 0 );
 			// The signature is the hex of the query values plus nid and a key, joined in this
 			// fixed order, and is sent only for type 27 as header "c".
 			hex = AdsMogoUtilTool.convertToHex(appid + "1" + country + "2" + netType + uuid + nid + "YOUR_SIGN_KEY");
 		}else if(type == 48) {
			url = String.format(AdsMogoRequestDomain.urlPremium,appid,nid,uuid,"1",country,netType);
 		}else if (type == 54) {
 			url = String.format(AdsMogoRequestDomain.urlRecommend,appid,nid,uuid,"1",country,netType);
 		} else {
 			url = String.format(AdsMogoRequestDomain.urlCustom, appid, nid, uuid, country, "1");
 		}
 		
 		if (!TextUtils.isEmpty(areaName)) {
 			// The one-argument URLEncoder.encode uses the platform default charset.
 			url = url + "&area=" + URLEncoder.encode(areaName);
 		}
 		
 		String llStr = adsMogoLayout.configCenter.getLatitudeAndlongitude();
 		if (!TextUtils.isEmpty(llStr)) {
 			url = url + "&ll=" + llStr;
 		}

 		HttpGet httpGet = new HttpGet(getRequestUrl(url));
 		// 把c消息放在头信息
 		if (type == 27) {
 			httpGet.setHeader("c", hex);
 		}
 		try {
 			HttpResponse response = httpClient.execute(httpGet);
 			Log.d(AdsMogoUtil.ADMOGO, response.getStatusLine().toString());
 			
 			HttpEntity entity = response.getEntity();

 			if (entity != null) {
 				String entityReponse = EntityUtils.toString(entity);
 				return parsePublicCustomJsonString(entityReponse);
 			}
 		} catch (ClientProtocolException e) {
 			Log.e(AdsMogoUtil.ADMOGO, "Caught ClientProtocolException in getAd()", e);
 		} catch (IOException e) {
 			Log.e(AdsMogoUtil.ADMOGO, "Caught IOException in getAd()", e);
 		} finally {
 			// Runs even after the return inside try, so every call shuts down its own fresh
 			// client.
 			httpClient.getConnectionManager().shutdown();
 		}
 		return null;
 	}
 	
 	/**
 	 * Starts CountService only when al is 1 and the given type is neither 45 nor 9. It passes the
 	 * package name, the current time, the app, ad and device ids, country, channel type, and fixed
 	 * codes "2" (ad type) and "3" (click type).
 	 */
 	final void startService(AdsMogoLayout adsMogoLayout,int type){
		if (publicCustom.al == 1 && type != 45 && type != 9) {
			Activity activity= adsMogoLayout.activityReference.get();
			Intent intent=new Intent(activity,CountService.class);//第一个参数：上下文 第二个参数：服务类
			//2、使用Intent传递数据
			intent.putExtra("package_name", publicCustom.pn);//传递广告apk的包名
			intent.putExtra("package_time", System.currentTimeMillis());//传递当前时间
			intent.putExtra("appid", adsMogoLayout.configCenter.getAppid());//传递appid
			intent.putExtra("cid", publicCustom.cid);//传递nid
			intent.putExtra("uuid", GetUserInfo.getDeviceID(activity));//传递uuid
			intent.putExtra("country", adsMogoLayout.configCenter.getCountryCode());//传递country
			intent.putExtra("adtype", "2");
			intent.putExtra("type", ration.type+"");//传递渠道号
			intent.putExtra("actype", "3");//传递点击类型
			//3、启动请求接口的服务
			activity.startService(intent);
		}
	}
 	
 	/**
 	 * Returns without action when there is no current package name; otherwise hands it to
 	 * RepeatCheck.isAppRepeated and ignores the result.
 	 */
 	public void saveCurPkName() {
 		System.out.println(">>>>>>>>保存>");
 		if (publicCustom == null || TextUtils.isEmpty(publicCustom.pn)) {
 			return;
 		}
 		System.out.println(">>publicCustom.pn>" + publicCustom.pn);
 		
 		System.out.println(">>>>>>>>进入保存>");
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		Context context = adsMogoLayout.activityReference.get();
		//判断下载的应用是否重复对应重复show
		RepeatCheck.isAppRepeated(context, publicCustom.pn);
 	}
 	
 	/**
 	 * Counts the click for the current ration through the core only if the core is still
 	 * referenced.
 	 */
 	public void sendCountClick() {
 		AdsMogoCore adsMogoCore = adsMogoCoreReference.get();
	    if (adsMogoCore != null) {
	      adsMogoCore.countClick(getRation());
	    }
	    
	    System.out.println("sendCountClick finish");
 	}
}
