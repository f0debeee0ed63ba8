package com.dingtalk.cryptokit;

import com.dingtalk.cryptokit.impl.AESCBCBase;

import java.security.GeneralSecurityException;

/**
 * One-call encryption helpers over the kit's ciphers.
 */
public final class CryptoKit {

    private CryptoKit() {
    }

    /**
     * Decrypts data that the algorithm's encrypt produced (for AES_128_CBC: the 16-byte IV, then
     * the ciphertext) with the given key.
     */
    public static byte[] decrypt(Algorithm algorithm, byte[] key, byte[] data)
            throws GeneralSecurityException, KeyNotSetException, InvalidIvException {
        if (algorithm != Algorithm.AES_128_CBC) {
            throw new GeneralSecurityException("unsupported algorithm: " + algorithm);
        }
        AESCBCBase cipher = new AESCBCBase();
        cipher.setKey(key);
        return cipher.decrypt(data);
    }
}
