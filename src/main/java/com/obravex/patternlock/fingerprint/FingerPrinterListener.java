package com.obravex.patternlock.fingerprint;

/**
 * Outcome of the fingerprint dialog: a match, an error with its VerifyCode (for example another
 * way chosen, or too many failures), or the dialog cancelled.
 */
public interface FingerPrinterListener {
    void onSuccess();

    void onError(int code, String message);

    void onCancel();
}
