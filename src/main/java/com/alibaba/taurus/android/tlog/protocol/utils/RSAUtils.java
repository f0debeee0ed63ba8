/*
 * Encrypts with an RSA public key and decrypts with an RSA private key, cutting data into chunks
 * because one RSA/ECB/PKCS1Padding operation handles only one block. Keys arrive as Base64 text,
 * X.509 for public and PKCS#8 for private, and are decoded on every call. The encrypt output is
 * one cipher block per chunk laid end to end, and the decrypt side cuts it apart again at fixed
 * 128-byte steps.
 */
package com.alibaba.taurus.android.tlog.protocol.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 分段加解密工具：公钥加密，私钥解密
 */
public class RSAUtils {
    public static final String ALGORITHM = "RSA";
    /**
     * Largest plaintext chunk per doFinal; 117 plus the 11 bytes PKCS#1 v1.5 padding adds equals
     * the 128-byte step the decrypt side uses.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Ciphertext is read in 128-byte pieces, so the key's block size must match these pieces or
     * doFinal fails on them.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
        byte[] bytes = Base64.decode(privateKey.getBytes());

        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(bytes);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey key        = keyFactory.generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);

        int inputLen = encryptedData.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] decryptedData;
        // 对数据分段解密
        for (int i = 0; inputLen - offSet > 0; offSet = i * MAX_DECRYPT_BLOCK) {
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                decryptedData = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                decryptedData = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            byteArrayOutputStream.write(decryptedData, 0, decryptedData.length);
            i++;
        }
        decryptedData = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return decryptedData;
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {

        byte[] bytes = Base64.decode(publicKey.getBytes());

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(bytes);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey  key        = keyFactory.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int inputLen = data.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] encryptedData;
        // 对数据分段加密
        for (int i = 0; inputLen - offSet > 0; offSet = i * MAX_ENCRYPT_BLOCK) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                encryptedData = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                encryptedData = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            byteArrayOutputStream.write(encryptedData, 0, encryptedData.length);
            i++;
        }
        encryptedData = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return encryptedData;
    }
}
