/*
 * Callback contract that receives an ImagePreviewSource and a position after an image is saved to
 * the phone and when the previewed image changes.
 */
package com.alibaba.taurus.media.image.api;

import com.alibaba.taurus.media.image.preview.ImagePreviewSource;

import java.io.Serializable;

public interface ImageHandler extends Serializable {

    void handlerAfterSaveToPhone(ImagePreviewSource previewSource, int position);

    void onPreviewImageChanged(ImagePreviewSource previewSource, int position);
}
