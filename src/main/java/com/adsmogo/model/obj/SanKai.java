/*
 * Holds a SanKai ad's fields as set from its JSON answer. Only tX can be read back, and gettX
 * returns null until settX runs.
 */
package com.adsmogo.model.obj;

/**
 * A SanKai ad as its JSON answer gives it; tX is the ad's text.
 */
public class SanKai {
	private int c;
	private String cC;
	private String i;
	private String rC;
	private String sJ;
	private String sT;
	/**
	 * c, t and tI stay 0 until set.
	 */
	private int t;
	private String tX;
	private String uI;
	private int tI;

	public void setC(int c) {
		this.c = c;
	}

	public void setcC(String cC) {
		this.cC = cC;
	}

	public void setI(String i) {
		this.i = i;
	}

	public void setrC(String rC) {
		this.rC = rC;
	}

	public void setsJ(String sJ) {
		this.sJ = sJ;
	}

	public void setsT(String sT) {
		this.sT = sT;
	}

	public void setT(int t) {
		this.t = t;
	}

	public String gettX() {
		return tX;
	}

	public void settX(String tX) {
		this.tX = tX;
	}

	public void setuI(String uI) {
		this.uI = uI;
	}

	public void settI(int tI) {
		this.tI = tI;
	}
}
