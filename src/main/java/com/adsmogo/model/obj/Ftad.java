/*
 * Holds one ad's fields as parsed from an answer, through setters. Nothing is checked or derived,
 * so each getter returns exactly what was set. A field reads null, or 0 for adviewtype, until its
 * setter runs. Several fields can be set but have no getter.
 */
package com.adsmogo.model.obj;

/**
 * One ad of a Fractal answer: what it shows, where a click leads and its show beacon.
 */
public class Ftad {
	private String adviewparam1;
	private String adviewparam2;
	private String adviewurl1;
	private String adviewurl2;
	private String adclicktype;
	private String adclickslogan;
	private String adclickurl1;
	private String adclickurl2;
	private String adclickurl3;
	/**
	 * Starts at 0, and no value set here is checked against any list of kinds.
	 */
	private int adviewtype;
	private String adtitle;
	/**
	 * Kept as given; the string is not parsed or validated.
	 */
	private String beacon;
	private String addesc;

	public String getAdviewparam1() {
		return adviewparam1;
	}

	public void setAdviewparam1(String adviewparam1) {
		this.adviewparam1 = adviewparam1;
	}

	public void setAdviewparam2(String adviewparam2) {
		this.adviewparam2 = adviewparam2;
	}

	public String getAdviewurl1() {
		return adviewurl1;
	}

	public void setAdviewurl1(String adviewurl1) {
		this.adviewurl1 = adviewurl1;
	}

	public String getAdviewurl2() {
		return adviewurl2;
	}

	public void setAdviewurl2(String adviewurl2) {
		this.adviewurl2 = adviewurl2;
	}

	public void setAdclicktype(String adclicktype) {
		this.adclicktype = adclicktype;
	}

	public void setAdclickslogan(String adclickslogan) {
		this.adclickslogan = adclickslogan;
	}

	public String getAdclickurl1() {
		return adclickurl1;
	}

	public void setAdclickurl1(String adclickurl1) {
		this.adclickurl1 = adclickurl1;
	}

	public void setAdclickurl2(String adclickurl2) {
		this.adclickurl2 = adclickurl2;
	}

	public void setAdclickurl3(String adclickurl3) {
		this.adclickurl3 = adclickurl3;
	}

	public int getAdviewtype() {
		return adviewtype;
	}

	public void setAdviewtype(int adviewtype) {
		this.adviewtype = adviewtype;
	}

	public String getAdtitle() {
		return adtitle;
	}

	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}

	public String getBeacon() {
		return beacon;
	}

	public void setBeacon(String beacon) {
		this.beacon = beacon;
	}

	public void setAddesc(String addesc) {
		this.addesc = addesc;
	}
}
