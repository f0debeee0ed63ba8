/*
 * Parses a URL string into an OkHttp HttpUrl; HttpUrl.get throws on malformed input.
 */
package com.obravex.meeting.impl.loggor;

import okhttp3.HttpUrl;

class AMSDKUrlUtils {
    public static HttpUrl toHttpUrl(String url){
        return HttpUrl.get(url);
    }
}
