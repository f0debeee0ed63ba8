package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The TextureView a member's video is drawn on in the meeting screens. The meeting screens tell
 * these apart from other views by their type.
 */
public class MTextureView extends TextureView {

    public MTextureView(Context context) {
        super(context);
    }

    public MTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
