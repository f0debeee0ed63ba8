package com.alibaba.laiwang.photokit.picker.media;

/** A folder of the device's pictures, as the album picker lists it, with its item count. */
public class AlbumFolder {

    private final String path;
    private int count;

    public AlbumFolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
