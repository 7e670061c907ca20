/*
 * Hashes text to lowercase hex: md5 and pwdEncrypt each pass an algorithm name to digest, which
 * encodes the string as UTF-8, runs MessageDigest and writes every byte as two hex digits.
 */
package com.fenbetor.sxmsy.base.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    /**
     * MD5，小写十六进制
     */
    public static String md5(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return digest("MD5", s);
    }

    /**
     * 密码摘要（SHA-256，小写十六进制），同一密码结果相同
     */
    public static String pwdEncrypt(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return digest("SHA-256", s);
    }

    private static String digest(String algorithm, String s)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff passes the byte as an int in 0..255, and %02x pads it, so byte 0x05 prints
            // as 05 and the string is twice the digest length.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
