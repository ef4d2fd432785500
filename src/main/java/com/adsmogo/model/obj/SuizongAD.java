package com.adsmogo.model.obj;

/**
 * A Suizong ad: the headers of its request answer (status "1" when there is an ad, else msg) and
 * the page of its body answer in data.
 */
public class SuizongAD {
	public String status;
	public String msg;
	public String adid;
	public String updateTime;
	public String awidth;
	public String aheight;
	public String refreshTime;
	public String impURL;
	public String clickURL;
	public String priceType;
	public String price;
	/**
	 * Starts empty rather than null, so a body answer that sets nothing leaves an empty page.
	 */
	public String data = "";
}
