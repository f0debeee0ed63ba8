/*
 * Carries the media path, time and target size for one thumbnail request.
 */
package com.taobao.tixel.api.android;

public class ThumbnailRequest {
    public String path;
    public long timeMs;
    public int width = 0;
    public int height = 0;
    Object cookie;
}
