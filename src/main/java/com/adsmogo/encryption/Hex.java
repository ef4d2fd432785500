/*
 * Digests the text's UTF-8 bytes with the named algorithm as lower-case hex, or returns "" on any
 * failure.
 */
package com.adsmogo.encryption;

import java.security.MessageDigest;

class Hex {

	static String digest(String algorithm, String text) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
