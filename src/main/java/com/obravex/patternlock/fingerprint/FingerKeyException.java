package com.obravex.patternlock.fingerprint;

/**
 * The fingerprint key could not be loaded or created.
 */
public class FingerKeyException extends Exception {
    public FingerKeyException(String message) {
        super(message);
    }

    public FingerKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
