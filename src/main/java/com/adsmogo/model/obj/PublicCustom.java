package com.adsmogo.model.obj;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A house ad of the custom service: its type, its pictures and texts, and where a click leads.
 */
public class PublicCustom {
	/** 1 banner, 2 icon and text, 6 html, 7 gif */
	public int type;
	public String cid;
	public String imageLink;
	public String iconLink;
	public String appName;
	public String link;
	public String appDes;
	public String adText;
	/** 1 web page, 2 download, 4 video, 5 audio, others a plain view */
	public int linkType;
	/** 2 asks before a download, others show the app's info */
	public int launchType;
	/** the app's screenshots */
	public List imageUrlList;
	/** 1 reports the download to the count service */
	public int al;
	/** the advertised app's package */
	public String pn;
	public Drawable image;
	public Drawable appIcon;
}
