/*
 * Holds the tag that the SDK's log calls pass to Android's Log.
 */
package com.adsmogo.util;

public class AdsMogoUtil {
	public static final String ADMOGO = "AdsMOGO SDK";
}
