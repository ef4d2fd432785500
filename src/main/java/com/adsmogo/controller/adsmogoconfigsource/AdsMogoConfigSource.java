package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * One step of a config chain. A step that has no config for the layout hands on to the next.
 */
public abstract class AdsMogoConfigSource {

	protected AdsMogoLayout adsMogoLayout;
	public AdsMogoConfigSource nextConfigSource;

	public AdsMogoConfigSource(AdsMogoLayout adsMogoLayout) {
		this.adsMogoLayout = adsMogoLayout;
	}

	/**
	 * Finds the config itself or calls nextConfigSource, which is null at the end of the chain.
	 */
	public abstract void refreshConfig();
}
