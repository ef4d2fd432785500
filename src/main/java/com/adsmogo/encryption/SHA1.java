package com.adsmogo.encryption;

public class SHA1 {

	/**
	 * The lower-case hex SHA-1 digest of the text's UTF-8 bytes.
	 */
	public static String SHA(String text) {
		// Always 40 characters, or empty when digesting fails.
		return Hex.digest("SHA-1", text);
	}
}
