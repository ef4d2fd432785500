package com.adsmogo.model.obj;

import java.util.HashMap;

/**
 * Holds the nid that an adapter reports for its show, keyed by ration type, as "nid|type".
 */
public class RIBAdcount {
	/**
	 * Raw map; AdsMogoCore reads its values as String and keys it by the ration type as text.
	 */
	private final HashMap nidAndType = new HashMap();

	public HashMap getNidAndType() {
		return nidAndType;
	}
}
