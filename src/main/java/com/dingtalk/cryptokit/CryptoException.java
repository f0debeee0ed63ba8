package com.dingtalk.cryptokit;

/**
 * A failure of an encryption or decryption, with the numeric code that tells the cause.
 */
public class CryptoException extends Exception {

    private final int code;

    public CryptoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
