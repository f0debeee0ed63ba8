package com.alibaba.android.dingtalkbase.video;

/**
 * Metadata of one video file, as read by {@link VideoFileUtil#readVideoInfo(String)}.
 * Width and height are the displayed size (swapped for a 90 or 270 degree rotation).
 */
public class VideoInfo {
    /** Display width in pixels, 0 when unknown. */
    public int width;
    /** Display height in pixels, 0 when unknown. */
    public int height;
    /** Duration in whole seconds. */
    public int duration;
    /** Duration in milliseconds. */
    public long millisecondsDuration;
    /** File size in bytes. */
    public long size;
    /** Container MIME type; empty when the file does not parse as media. */
    public String mime;
}
