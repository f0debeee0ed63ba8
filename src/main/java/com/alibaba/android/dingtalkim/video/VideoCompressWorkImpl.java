package com.alibaba.android.dingtalkim.video;

import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;

/**
 * The chat's way of compressing picked videos, handed to the album page in its intent
 * ("video_compress_worker"); the album reads it back as a VideoCompressWorker.
 */
public class VideoCompressWorkImpl implements VideoCompressWorker {

    private static final long serialVersionUID = 1L;
}
