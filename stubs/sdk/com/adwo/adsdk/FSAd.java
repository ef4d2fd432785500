/*
 * Stand-in for the Adwo SDK's splash ad (com.adwo.adsdk.FSAd): which publisher id it was loaded
 * for. It travels in an Intent extra.
 */
package com.adwo.adsdk;

import java.io.Serializable;

public class FSAd implements Serializable {

	public final String pid;

	public FSAd(String pid) {
		this.pid = pid;
	}
}
