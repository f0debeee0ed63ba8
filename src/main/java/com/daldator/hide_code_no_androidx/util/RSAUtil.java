package com.daldator.hide_code_no_androidx.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the scan SDK's request bodies for its server with the server's RSA public key (PKCS#1
 * padding, block by block). The key is a setting: the system property {@link #PUBLIC_KEY_PROPERTY}
 * holds it as Base64 of its X.509 form, so that runs reach a server on this machine with its own
 * key pair.
 */
public class RSAUtil {
    public static final String PUBLIC_KEY_PROPERTY = "daldator.rsa.public.key";
    private static final String TAG = "RSAUtil";

    /**
     * The cipher text in Base64 (no line breaks); "" when no key is set or it can't be used, which
     * the server refuses.
     */
    public static String encryptToBase64(String data) {
        String key = System.getProperty(PUBLIC_KEY_PROPERTY);
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "no public key set in " + PUBLIC_KEY_PROPERTY);
            return "";
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < plain.length; i += block) {
                byte[] part = cipher.doFinal(plain, i, Math.min(block, plain.length - i));
                out.write(part, 0, part.length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt failed", e);
            return "";
        }
    }
}
