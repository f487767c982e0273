package com.dalvitec.data.library.codec;

import java.io.UnsupportedEncodingException;

/**
 * The protocol's text encoding: Base64 of the UTF-8 bytes, one line.
 */
public class CodecBase {

	public static String encode(String text) {
		try {
			// Null only if the runtime lacks UTF-8, which every Java platform must support.
			return encodeChecked(text);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String encodeChecked(String text) throws UnsupportedEncodingException {
		// NO_WRAP keeps the output on one line. A null text throws NullPointerException.
		return android.util.Base64.encodeToString(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
	}

	/**
	 * Null where the text is not Base64 of UTF-8 text.
	 */
	public static String decode(String text) {
		try {
			// DEFAULT also accepts wrapped input. Bad Base64 throws IllegalArgumentException,
			// which becomes null below.
			return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return null;
		}
	}
}
