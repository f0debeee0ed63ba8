// Stand-in for the DinamicX rendering engine (maker SDK, not served): the 64-bit hash under which names of events, parsers and widgets are registered
package com.taobao.android.dinamicx.template.utils;

public class DXHashUtil {

    /** FNV-1a over the name's UTF-16 units. */
    public static long a(String name) {
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < name.length(); i++) {
            hash ^= name.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
