/*
 * Stand-in for the Domob SDK's DomobAdView: records the user targeting set on it and reports an
 * ad for a usable publisher id, a failure for an empty one.
 */
package cn.domob.android.ads;

import android.content.Context;

import com.adsmogo.stubsdk.StubAdView;

public class DomobAdView extends StubAdView {

	private final String publisherId;
	private DomobAdListener listener;
	public String userGender;
	public String userBirthday;
	public String userPostcode;

	public DomobAdView(Context context, String publisherId, String size) {
		super(context, "Domob");
		this.publisherId = publisherId;
	}

	public void setOnAdListener(DomobAdListener listener) {
		this.listener = listener;
	}

	public void setUserGender(String gender) {
		userGender = gender;
	}

	public void setUserBirthdayStr(String birthday) {
		userBirthday = birthday;
	}

	public void setUserPostcode(String postcode) {
		userPostcode = postcode;
	}

	public void requestAdForAggregationPlatform() {
		final DomobAdListener l = listener;
		answer(new Runnable() {
			@Override
			public void run() {
				if (usable(publisherId))
					l.onReceivedFreshAd(DomobAdView.this);
				else
					l.onFailedToReceiveFreshAd(DomobAdView.this);
			}
		});
	}
}
