// Stand-in for the maker's mini ZXing ErrorCorrectionLevel: QR error correction levels
package com.alipay.android.phone.wallet.minizxing;

public enum ErrorCorrectionLevel {
    L,
    M,
    Q,
    H
}
