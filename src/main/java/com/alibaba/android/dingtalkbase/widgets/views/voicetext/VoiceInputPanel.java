package com.alibaba.android.dingtalkbase.widgets.views.voicetext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The footer that the input panel shows under the field in voice-to-text mode.
 */
public class VoiceInputPanel extends FrameLayout {

    public VoiceInputPanel(Context context) {
        super(context);
    }

    public VoiceInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
