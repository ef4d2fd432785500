package com.adsmogo.adapters;

import android.webkit.WebChromeClient;

/**
 * The default chrome for WeiQianAPIAdapter's page: with a chrome client set, the page's
 * JavaScript dialogs show.
 */
class WeiQianChromeClient extends WebChromeClient {

	WeiQianChromeClient(WeiQianAPIAdapter adapter) {
	}
}
