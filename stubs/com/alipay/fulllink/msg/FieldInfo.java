// Stand-in for the maker's full-link FieldInfo: one named field of a link transaction record
package com.alipay.fulllink.msg;

public class FieldInfo {
    public String name;
    public String value;
}
