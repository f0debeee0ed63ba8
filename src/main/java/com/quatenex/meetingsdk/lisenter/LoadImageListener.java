/*
 * Reports how an image load ended: the decoded Bitmap on success, or a message on failure.
 */
package com.quatenex.meetingsdk.lisenter;

import android.graphics.Bitmap;

/**
 * 描述
 * desc   :加载图片监听
 */
public interface LoadImageListener {
    void loadImageSuccess(Bitmap bitmap);
    void loadImageFailed(String msg);
}
