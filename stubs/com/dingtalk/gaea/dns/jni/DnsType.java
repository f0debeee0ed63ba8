// Stand-in for the maker's Gaea DnsType: which resolver a lookup uses
package com.dingtalk.gaea.dns.jni;

public enum DnsType {
    TYPE_LOCAL,
    TYPE_HTTP
}
