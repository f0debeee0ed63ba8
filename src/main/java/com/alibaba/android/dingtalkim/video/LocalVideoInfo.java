package com.alibaba.android.dingtalkim.video;

/**
 * The sender's own copy of a video message's file, as the message's local extras record it
 * (VideoMessageUtils.getLocalVideoInfo).
 */
public class LocalVideoInfo {
    /** "local_k_original_file_path". */
    public String localPath;
    /** "local_k_original_file_last_modified", 0 when not recorded. */
    public long lastModified;
    /** "send_origin_file": the file was sent uncompressed. */
    public boolean sendOriginal;
}
