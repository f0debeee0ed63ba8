package com.alibaba.laiwang.photokit.picker.media;

/** The album picker's model of what it loads. */
public class BaseAlbumModel {

    /** Told as an album's items load and change. */
    public interface LoadAlbumCallback {
        void onLoadFinished();

        void onAlbumLoaded(String albumName);

        void onItemLoaded(ImageItem item);

        /** An album whose files changed on disk; nothing to do by default. */
        default void onAlbumChanged(String path) {
        }
    }
}
