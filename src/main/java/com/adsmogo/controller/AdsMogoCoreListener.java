package com.adsmogo.controller;

import android.view.ViewGroup;

/**
 * What an adapter reports of its request.
 */
public interface AdsMogoCoreListener {

	/**
	 * The ad is shown in the view that the adapter placed.
	 */
	void requestAdSuccess(ViewGroup view, int type);

	/**
	 * The ad is shown in the view, which the core places with the given size (-2: wrap).
	 */
	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	/**
	 * The request failed; the view is removed when it sits in the layout, and null is allowed.
	 */
	void requestAdFail(ViewGroup view);
}
