// Stand-in for the maker's native MediaEncoder: the native encoder is not in this build, so there is no native listener to remove
package com.taobao.media;

public class MediaEncoder {
    public static void unRegisterNativeListener() {
    }
}
