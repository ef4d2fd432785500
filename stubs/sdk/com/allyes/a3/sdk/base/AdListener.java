/*
 * Stand-in for the AllYes SDK's listener (com.allyes.a3.sdk.base.AdListener).
 */
package com.allyes.a3.sdk.base;

import com.allyes.a3.sdk.widget.AdView;

public interface AdListener {

	void onClick(String path);

	void onDismissScreen();

	void onReceiveAdStatus(AdView view, StatusCode code);
}
