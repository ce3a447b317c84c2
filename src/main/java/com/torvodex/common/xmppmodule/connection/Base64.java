/*
 * Encodes bytes as single-line Base64 using Android's encoder without line wrapping.
 */
package com.torvodex.common.xmppmodule.connection;

/**
 * Base64 编码（不换行）
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
