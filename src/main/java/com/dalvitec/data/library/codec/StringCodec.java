/*
 * Static text codec entry points that pass straight through to CodecBase's encode, encodeChecked
 * and decode; only the checked variant declares UnsupportedEncodingException.
 */
package com.dalvitec.data.library.codec;

import java.io.UnsupportedEncodingException;

public class StringCodec extends CodecBase {

	public static String encodeText(String url) {
		return encode(url);
	}

	public static String encodeTextChecked(String url)
			throws UnsupportedEncodingException {
		return encodeChecked(url);
	}

	public static String decodeText(String text) {
		return decode(text);
	}
}
