/*
 * Builds H5 page URLs by prefixing a path with mutable baseUrl.
 */
package com.quatenex.meetingsdk;

public class H5Url {

    public static String baseUrl = "";

    public static String url(String path) {
        return baseUrl + path;
    }
}
