/*
 * Stand-in for the AppMedia SDK's banner (cn.appmedia.ad.third.Banner): a plain placeholder that
 * answers its listener once made, a received ad when AdManager's app id is usable, else a failure.
 */
package cn.appmedia.ad.third;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class Banner extends StubAdView {

	private ViewListener listener;

	public Banner(Context context) {
		super(context, "AppMedia");
		final boolean ok = usable(AdManager.aid);
		answer(new Runnable() {
			public void run() {
				if (ok)
					listener.onReceiveAdSuccess(Banner.this);
				else
					listener.onReceiveAdFailed(Banner.this);
			}
		});
	}

	public void setAdListener(ViewListener listener) {
		this.listener = listener;
	}
}
