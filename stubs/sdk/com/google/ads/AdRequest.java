/* Stand-in for the Google AdMob SDK's AdRequest; it records the targeting set on it. */
package com.google.ads;

import java.util.Set;

public class AdRequest {

	public enum ErrorCode {
		/**
		 * Only INVALID_REQUEST here; AdMob's ErrorCode also has NO_FILL, NETWORK_ERROR and
		 * INTERNAL_ERROR.
		 */
		INVALID_REQUEST
	}

	public enum Gender {
		MALE, FEMALE
	}

	public Gender gender;
	public Set keywords;

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setKeywords(Set keywords) {
		this.keywords = keywords;
	}
}
