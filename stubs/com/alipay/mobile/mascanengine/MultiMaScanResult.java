// Stand-in for the maker's mPaaS MultiMaScanResult: all codes decoded from one picture
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult extends MaScanResult {
    public MaScanResult[] maScanResults;
}
