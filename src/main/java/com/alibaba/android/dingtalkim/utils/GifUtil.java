package com.alibaba.android.dingtalkim.utils;

/** Sizes of gif images in chats. */
public class GifUtil {
    /** Gifs up to this many bytes (and 500 by 500, as callers check) are sticker-like animations. */
    private static final long GIF_SIZE_LIMIT = 1024 * 1024;

    public static long getGifSizeLimit() {
        return GIF_SIZE_LIMIT;
    }
}
