// Stand-in for the unserved com.meituan.android.walle library: the file has no APK Signing Block
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
