/*
 * Stand-in for the AppMedia SDK's listener (cn.appmedia.ad.third.ViewListener).
 */
package cn.appmedia.ad.third;

import android.view.View;

public interface ViewListener {

	void onReceiveAdSuccess(View view);

	void onReceiveAdFailed(View view);
}
