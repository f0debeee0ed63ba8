package com.alibaba.doraemon.image;

import android.widget.AbsListView;

import java.util.List;
import java.util.Map;

/** One image load for ImageMagician.setImageDrawable/setImageBackground, with its options. */
public class ImageDrawableRequest {
    private final String url;
    private final int type;
    private final AbsListView listView;
    private int priority;
    private boolean canCutImage;
    private Map<String, String> requestHeaders;
    private Map<String, String> requestParams;
    private List<String> relatedUrls;
    private boolean clearDrawable = true;
    private boolean hugePic;
    private boolean syncDecodeCacheBytes;

    public ImageDrawableRequest(String url, int type, AbsListView listView) {
        this.url = url;
        this.type = type;
        this.listView = listView;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public AbsListView getListView() {
        return listView;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isCanCutImage() {
        return canCutImage;
    }

    public void setCanCutImage(boolean canCutImage) {
        this.canCutImage = canCutImage;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    /** Other urls of the same picture; a cached one of them shows while this one loads. */
    public List<String> getRelatedUrls() {
        return relatedUrls;
    }

    public void setRelatedUrls(List<String> relatedUrls) {
        this.relatedUrls = relatedUrls;
    }

    /** Whether the view's old drawable is cleared while the new one loads. */
    public boolean isClearDrawable() {
        return clearDrawable;
    }

    public void setClearDrawable(boolean clearDrawable) {
        this.clearDrawable = clearDrawable;
    }

    public boolean isHugePic() {
        return hugePic;
    }

    public void setHugePic(boolean hugePic) {
        this.hugePic = hugePic;
    }

    /** Whether bytes found in the disk cache are decoded on the calling thread. */
    public boolean isSyncDecodeCacheBytes() {
        return syncDecodeCacheBytes;
    }

    public void setSyncDecodeCacheBytes(boolean syncDecodeCacheBytes) {
        this.syncDecodeCacheBytes = syncDecodeCacheBytes;
    }
}
