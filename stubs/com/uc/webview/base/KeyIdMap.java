// Stand-in for the maker's UC KeyIdMap: the engine's table of setting key names, by index
package com.uc.webview.base;

public class KeyIdMap {
    public static final String[] a = new String[283];

    static {
        for (int i = 0; i < a.length; i++) {
            a[i] = "uc_setting_" + i;
        }
    }
}
