// Stand-in for the maker's HTTPDNS RequestIpType: which address families to resolve
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4,
    v6,
    both
}
