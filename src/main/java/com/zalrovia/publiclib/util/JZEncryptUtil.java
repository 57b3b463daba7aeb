/*
 * RSA encryption of request bodies with the server's public key (Base64 X.509 text in publicKey).
 * The key is supplied by the app; while it is unset, encryption throws and BaseNetWork sends the
 * body in plain text.
 */
package com.zalrovia.publiclib.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class JZEncryptUtil {
    public static String publicKey;

    /**
     * Encrypts in PKCS#1 blocks (key length in bytes minus 11) and returns the Base64 text.
     */
    public static String encryptByPublicKey(String data) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = key.getModulus().bitLength() / 8 - 11;
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += block) {
            out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
