package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of one audio-only member in the audio example screens' layouts (audio_place_01…):
 * a plain container that the layouts inflate.
 */
public class AudioOnlyLayout extends FrameLayout {

    public AudioOnlyLayout(Context context) {
        super(context);
    }

    public AudioOnlyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioOnlyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
