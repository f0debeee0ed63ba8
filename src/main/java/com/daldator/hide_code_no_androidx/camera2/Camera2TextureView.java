package com.daldator.hide_code_no_androidx.camera2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The scan screen's camera preview: the surface that Camera2Proxy draws into.
 */
public class Camera2TextureView extends TextureView {

    public Camera2TextureView(Context context) {
        super(context);
    }

    public Camera2TextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Camera2TextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
