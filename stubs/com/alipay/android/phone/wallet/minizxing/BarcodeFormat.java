// Stand-in for the maker's mini ZXing BarcodeFormat: the symbologies the code builder makes
package com.alipay.android.phone.wallet.minizxing;

public enum BarcodeFormat {
    QR_CODE,
    CODE_128
}
