package com.adsmogo.model.obj;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * An app that can share an ad link, with the share intent that its row starts.
 */
public class AdsMogogShareItem {
	private ResolveInfo resolveInfo;
	private Intent intent;
	private int type;

	public AdsMogogShareItem(ResolveInfo resolveInfo, Intent intent, int type) {
		this.resolveInfo = resolveInfo;
		this.intent = intent;
		this.type = type;
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	/**
	 * Returns the intent given at construction; it is the one a row starts to share the link.
	 */
	public Intent getIntent() {
		return intent;
	}

	public int getType() {
		return type;
	}
}
