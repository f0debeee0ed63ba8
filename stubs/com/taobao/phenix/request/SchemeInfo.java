// Stand-in for the maker's Phenix SchemeInfo: builds and parses "res://<id>" image URLs that name a drawable resource
package com.taobao.phenix.request;

public class SchemeInfo {
    public static final String RES_PREFIX = "res://";

    /** The drawable resource id the URL names, 0 for other URLs. */
    public final int k;

    private SchemeInfo(int resId) {
        this.k = resId;
    }

    /** The URL of a drawable resource. */
    public static String a(int resId) {
        return RES_PREFIX + resId;
    }

    /** Parses an image URL. */
    public static SchemeInfo c(String url) {
        int id = 0;
        if (url != null && url.startsWith(RES_PREFIX)) {
            try {
                id = Integer.parseInt(url.substring(RES_PREFIX.length()));
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        return new SchemeInfo(id);
    }
}
