// Stands in for com.appcrypto.AppCrypto (the app's crypto library): real AES with this stand-in's own key.
package com.appcrypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with the stand-in's own key and the caller's 16-character string as the IV. GCM checks
 * the data, so anything not encrypted by this class (wrong key, wrong IV, altered bytes) does not
 * decrypt and gives null.
 */
public class AppCrypto {

    private static final byte[] KEY = "local-stand-in-k".getBytes(StandardCharsets.UTF_8);

    /**
     * @param base64 the encrypted bytes, Base64 encoded
     * @return the text, or null when the data does not decrypt
     */
    public static String decrypt(Context context, String base64, String iv) {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(Base64.decode(base64, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the encrypted bytes, or null when the text cannot be encrypted
     */
    public static byte[] encrypt(Context context, String text, String iv) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
