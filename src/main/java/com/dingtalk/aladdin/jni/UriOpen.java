/*
 * Plain mutable holder for a service address and its domain, with public fields and getters for
 * both.
 */
package com.dingtalk.aladdin.jni;

/**
 * 对外开放的单个URI结构
 * <p>Uri 为服务的地址和域名</p>
 */
public final class UriOpen {

    public String address;
    public String domain;

    public UriOpen(String address, String domain){
        this.address = address;
        this.domain = domain;
    }

    public UriOpen(){

    }

    public String getAddress() {
        return address;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        // Concatenation prints absent fields as null, e.g. new UriOpen() gives
        // UriOpen{address=null,domain=null}.
        return "UriOpen{" +
                "address=" + address +
                "," + "domain=" + domain +
                "}";
    }
}
