/*
 * Callback that receives a Bitmap once some bitmap operation completes.
 */
package com.alibaba.taurus.media.image.crop.view;

import android.graphics.Bitmap;

public interface BitmapOptionListener {
    public void executeComplete(Bitmap bitmap);
}
