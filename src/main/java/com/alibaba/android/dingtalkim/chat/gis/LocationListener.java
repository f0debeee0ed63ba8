/*
 * Callback that receives a map screenshot as a Bitmap.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.graphics.Bitmap;

/**
 *  定位回调
 */
public interface LocationListener {
    void onScreenShot(Bitmap bitmap);
}
