// Stand-in for the maker's mini ZXing EncodeHintType: encoding options
package com.alipay.android.phone.wallet.minizxing;

public enum EncodeHintType {
    CHARACTER_SET,
    ERROR_CORRECTION,
    MARGIN
}
