package com.evdaren.base.util;

/**
 * 字节数组与Base64文本的转换(标准字母表，用=补齐，不换行)
 */
public class Base64 {

    public static String byteArrayToBase64(byte[] a) {
        return java.util.Base64.getEncoder().encodeToString(a);
    }

    /**
     * @throws IllegalArgumentException 文本不是合法的Base64时
     */
    public static byte[] base64ToByteArray(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
