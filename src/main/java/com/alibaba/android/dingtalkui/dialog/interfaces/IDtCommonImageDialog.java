package com.alibaba.android.dingtalkui.dialog.interfaces;

import android.widget.ImageView;

/** Fills the image of an image dialog once its view exists. */
public interface IDtCommonImageDialog {
    void decorateImage(ImageView image);

    /** The newer image dialogs bind through this; it decorates the image the same way. */
    default void onBindImage(ImageView image) {
        decorateImage(image);
    }
}
