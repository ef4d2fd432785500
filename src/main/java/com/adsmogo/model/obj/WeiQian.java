/*
 * A plain bean for one WeiQian ad. It has seven private string fields, and each is stored and
 * returned as given by its own setter and getter, with no checks. A field reads null until its
 * setter runs.
 */
package com.adsmogo.model.obj;

/**
 * The first ad of a WeiQian answer: its type, texts, picture or page url, link and beacons.
 */
public class WeiQian {
	/**
	 * type is a raw string, and nothing here limits it to known values.
	 */
	private String type;
	private String headline;
	private String body;
	private String clickUrl;
	private String url;
	private String beaconsViewUrl;
	private String beaconsClickUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBeaconsViewUrl() {
		return beaconsViewUrl;
	}

	public void setBeaconsViewUrl(String beaconsViewUrl) {
		this.beaconsViewUrl = beaconsViewUrl;
	}

	public String getBeaconsClickUrl() {
		return beaconsClickUrl;
	}

	public void setBeaconsClickUrl(String beaconsClickUrl) {
		this.beaconsClickUrl = beaconsClickUrl;
	}
}
