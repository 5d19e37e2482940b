/*
 * Provides stateless helpers: SHA-1 as lowercase hex, Base64 without line breaks, and an RC4
 * keystream XORed over UTF-8 text.
 */
package com.quanozo.rqdr.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具: SHA-1 签名, Base64 和 RC4
 */
public class EncryptUtils {

    /**
     * SHA-1, 小写十六进制
     */
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits; for example, -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this wraps a checked exception that does
            // not occur in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String encryptToBase64(byte[] data) {
        // NO_WRAP keeps the whole encoding on one line, with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * RC4 加密 data (UTF-8), 密钥 key
     */
    public static byte[] encryptRC4Byte(String data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key scheduling: the key bytes repeat cyclically over the 256 positions and are read as
        // unsigned values through & 0xff.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[in.length];
        // For each byte, i and j advance, two state entries swap, and the input is XORed with the
        // selected state byte. The output is as long as the UTF-8 input, and running the same key
        // over the output recovers the original bytes.
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
