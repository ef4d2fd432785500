/*
 * Stand-in for the AppMedia SDK's settings (cn.appmedia.ad.third.AdManager): holds the app id.
 */
package cn.appmedia.ad.third;

public class AdManager {

	public static String aid;

	public static void setAid(String id) {
		aid = id;
	}
}
