package com.adsmogo.model.obj;

import android.graphics.drawable.Drawable;

/**
 * One Casee ad: its id, names, landing link and logo, with the logo's fetched picture.
 */
public class CaseeAD {
	private String adid;
	private String adurl;
	private String adname;
	private String url;
	private String uLogo;
	/**
	 * Null until setuLogoDrawable is called; the constructor takes only the logo's link, uLogo.
	 */
	private Drawable uLogoDrawable;

	public CaseeAD(String adid, String adurl, String adname, String url, String uLogo) {
		this.adid = adid;
		this.adurl = adurl;
		this.adname = adname;
		this.url = url;
		this.uLogo = uLogo;
	}

	public String getUrl() {
		return url;
	}

	public String getuLogo() {
		return uLogo;
	}

	public Drawable getuLogoDrawable() {
		return uLogoDrawable;
	}

	public void setuLogoDrawable(Drawable uLogoDrawable) {
		this.uLogoDrawable = uLogoDrawable;
	}
}
