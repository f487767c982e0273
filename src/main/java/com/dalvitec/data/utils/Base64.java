/*
 * Lazily creates one shared instance that converts text to and from Base64 of its UTF-8 bytes.
 */
package com.dalvitec.data.utils;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, for QR code payloads.
 */
public class Base64 {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static Base64 instance;

    public static Base64 getInstance() {
        if (instance == null) {
            instance = new Base64();
        }
        return instance;
    }

    public String encode(String text) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return android.util.Base64.encodeToString(text.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }

    public String decode(String text) {
        // DEFAULT decoding accepts line breaks; invalid Base64 makes the platform decoder throw
        // IllegalArgumentException.
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), UTF_8);
    }
}
