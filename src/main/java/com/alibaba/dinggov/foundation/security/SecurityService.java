/*
 * Declares the security operations callers rely on: looking up a key by index, digesting content,
 * checking a signature, and encrypting or decrypting strings and byte arrays. Most operations pick
 * the key by a string label and the cipher by an integer algorithm code, and removeKey discards a
 * labelled key.
 */
package com.alibaba.dinggov.foundation.security;

public interface SecurityService {
    String getKeyByIndex(int index);

    String digest(String content);

    String encryptWithKey(String keyLabel, String data, int algorithm);
    boolean verifySignature(String data, String sig);

    byte[] encryptBytes(String keyLabel, byte[] data, int algorithm);
    String decryptString(String data);

    String decryptWithKey(String keyLabel, String data);

    String decryptWithKeyAndMode(String keyLabel, String data, int algorithm);

    byte[] decryptBytes(String keyLabel, byte[] data, int algorithm);

    void removeKey(String keyLabel);

}
