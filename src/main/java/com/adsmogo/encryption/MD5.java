package com.adsmogo.encryption;

public class MD5 {

	/**
	 * The lower-case hex MD5 digest of the text's UTF-8 bytes.
	 */
	public static String MD5Encode(String text) {
		// Always 32 characters, or empty when digesting fails.
		return Hex.digest("MD5", text);
	}
}
