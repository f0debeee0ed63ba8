// Stand-in for the maker's Ariver WebResourceResponseHandlePoint: sees the response of a page resource request
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.List;
import java.util.Map;

public interface WebResourceResponseHandlePoint extends Extension {
    void onResponse(String url, int statusCode, Map<String, List<String>> headers);

    /** A resource that was fetched outside the page (such as a download), handed over with its bytes. */
    void onHandleResponse(String url, boolean mainDocument, boolean fromCache, byte[] data, String mimeType, com.alibaba.fastjson.JSONObject extraData);
}
