package com.garmebex.in.common;

/**
 * Base64 text of bytes, as the image upload sends them (standard alphabet, no line breaks).
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
