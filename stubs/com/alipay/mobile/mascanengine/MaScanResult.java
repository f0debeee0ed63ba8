// Stand-in for the maker's mPaaS MaScanResult: one decoded code (its kind and text)
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public MaScanType type;
    public String text;
}
