/*
 * Holds a rounded input background and a wave view from one inflated layout, and forwards resume,
 * pause and stop to both so that they change color or hide together.
 */
package com.alibaba.taurus.ai.agent.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.taurus.ai.agent.kit.R;

public class VoiceInputViewGroup extends FrameLayout {
    private VoiceInputView voiceInputView;
    private TaurusWaveView waveView;

    public VoiceInputViewGroup(Context context) {
        this(context, null);
    }

    public VoiceInputViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_voice_input, this);
        voiceInputView = (VoiceInputView) findViewById(R.id.voice_input_view);
        voiceInputView.setVisibility(View.VISIBLE);
        waveView = (TaurusWaveView) findViewById(R.id.waveform_view);
    }

    /**
     * Shows the input view again after an onStop hid it; the wave view's visibility is left
     * unchanged here.
     */
    public void onResume() {
        voiceInputView.onResume();
        voiceInputView.setVisibility(View.VISIBLE);
        waveView.onResume();
    }

    public void onPause() {
        voiceInputView.onPause();
        voiceInputView.setVisibility(View.VISIBLE);
        waveView.onPause();

    }

    /**
     * Hides both children; the wave view also cancels its animation.
     */
    public void onStop() {
        waveView.onStop();
        voiceInputView.onStop();
        waveView.setVisibility(View.GONE);
    }
}
