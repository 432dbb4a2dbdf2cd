package com.classic.okhttp.util.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    /**
     * AES/ECB/PKCS5Padding over the UTF-8 text; the AES-128 key is the first 16 bytes of the
     * SHA-256 of the UTF-8 key text.
     */
    public static byte[] encrypt(String text, String key) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(utf8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
            return cipher.doFinal(text.getBytes(utf8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
