/*
 * Encrypts a string with an embedded RSA public key and returns Base64 text.
 */
package com.tallerel.framework.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密，公钥为服务端所有
 */
public class RSAUtil {
    /**
     * Base64 of an X.509-encoded key, the form X509EncodedKeySpec below expects.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCgo0BwVPuoJXP1ILllEuCH3nxurKyNfs/xhqv/XnVewqyWC4mqBsTnrhnAwXOOw9CWQ5h7hSqZ7Iq3zaxGcuYQcHccf0dAzfH/KUqRqa34kd59tQ68R8amShlnDH9hbXTNCdMb/LcTWze6d+S6aV78JPWMonnSevfiYdVnauKGhQIDAQAB";

    public static String getRSAEncrypt(String str) {
        try {
            // The key is decoded and parsed again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding caps the plaintext at the key's byte length minus 11; longer
            // input makes doFinal throw, and the method then returns an empty string.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the output on one line, with no newlines inside a request field.
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
