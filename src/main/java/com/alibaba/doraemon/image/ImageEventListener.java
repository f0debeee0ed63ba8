package com.alibaba.doraemon.image;

import android.view.View;

/** Hears the loads of ImageMagician. The view is null for loads that no view waits on. */
public interface ImageEventListener {
    /** State 3 tells that the image of the url is loaded and cached. */
    int STATE_COMPLETE = 3;

    void onError(int errCode, String errDes, String url, View view);

    void onMemoryOverflow(long totalSize, long limitSize, String[] sizeArray);

    void onImageProcessListener(int state, View view, String url, long size);

    void onDownloadProgressListener(View view, int progress, String url);
}
