// Stand-in for the maker's mini ZXing WriterException: the content can not be encoded
package com.alipay.android.phone.wallet.minizxing;

public class WriterException extends Exception {
    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
