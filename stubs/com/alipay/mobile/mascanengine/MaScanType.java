// Stand-in for the maker's mPaaS MaScanType: the kind of a decoded code
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    QR,
    PRODUCT,
    DM,
    PDF417
}
