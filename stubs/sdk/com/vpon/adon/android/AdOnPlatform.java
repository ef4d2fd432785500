/* Stand-in for the Vpon SDK's AdOnPlatform. */
package com.vpon.adon.android;

public enum AdOnPlatform {
	CN
}
