// Stand-in for the maker's Ariver H5ResourceHandlerUtil: the https://resource/<id>.<type> URL a page uses for a local file
package com.alibaba.ariver.commonability.file;

public class H5ResourceHandlerUtil {
    public static String localIdToUrl(String localId, String type) {
        return "https://resource/" + localId + "." + type;
    }
}
