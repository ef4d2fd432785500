package com.adsmogo.model.obj;

/**
 * One ad network of a config: its type, key and weight, and the nid and tag that its shows and
 * clicks are counted with.
 */
public class Ration {
	public int type;
	public String key = "";
	public String nid = "";
	public String tag = "";
	public boolean testmodel;
	/**
	 * Relative to the other rations of the config; parsing defaults it to 1.
	 */
	public double weight;
}
