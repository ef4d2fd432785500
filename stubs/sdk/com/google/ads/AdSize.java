/* Stand-in for the Google AdMob SDK's AdSize. */
package com.google.ads;

public class AdSize {
	/**
	 * Only BANNER here; AdMob's AdSize also offers others, such as IAB_MRECT.
	 */
	public static final AdSize BANNER = new AdSize();
}
