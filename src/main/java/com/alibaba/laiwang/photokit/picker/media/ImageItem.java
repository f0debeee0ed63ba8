package com.alibaba.laiwang.photokit.picker.media;

/**
 * A picture or video of the album picker: type 0 is an image and 1 a video, with the path or uri
 * it is read from, its thumbnail, size and, for a video, duration; and whether the user picked it.
 */
public class ImageItem {

    /** Told when an item is picked or unpicked. */
    public interface OnItemStateChangedListener {
        void onItemStateChanged(ImageItem item);
    }

    private final int type;
    private String contentPath;
    private final String thumbnailPath;
    private final long orientation;
    private final long contentSize;
    private final long duration;
    private String asyncThumbnailPath;
    private String localUrl;
    private String mimeType;
    private boolean selected;
    private long selectedTime;
    private OnItemStateChangedListener listener;

    public ImageItem(int type, String contentPath, String thumbnailPath, long orientation, long contentSize) {
        this(type, contentPath, thumbnailPath, orientation, contentSize, 0L);
    }

    public ImageItem(int type, String contentPath, String thumbnailPath, long orientation, long contentSize, long duration) {
        this.type = type;
        this.contentPath = contentPath;
        this.thumbnailPath = thumbnailPath;
        this.orientation = orientation;
        this.contentSize = contentSize;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public String getContentPath() {
        return contentPath;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /** The key under which a video's thumbnail is made later, off the list's thread. */
    public void setAsyncThumbnailPath(String asyncThumbnailPath) {
        this.asyncThumbnailPath = asyncThumbnailPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        this.listener = listener;
    }

    /** Picks or unpicks the item at the given time, which orders the picked items. */
    public void setSelected(boolean selected, long time) {
        boolean changed = this.selected != selected;
        this.selected = selected;
        this.selectedTime = selected ? time : 0L;
        if (changed && listener != null) {
            listener.onItemStateChanged(this);
        }
    }
}
