// Stand-in for the maker's Gaea GaeaDnsItem: one resolved address
package com.dingtalk.gaea.dns.jni;

public class GaeaDnsItem {
    public String ip;

    public GaeaDnsItem(String ip) {
        this.ip = ip;
    }
}
