// Stand-in for the maker's Gaea GaeaDnsResult: the addresses of a lookup
package com.dingtalk.gaea.dns.jni;

import java.util.ArrayList;
import java.util.List;

public class GaeaDnsResult {
    public List<GaeaDnsItem> address = new ArrayList<>();
}
