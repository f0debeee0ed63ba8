/*
 * Shows a microphone state made of an icon and a level bar. The constructor inflates the bound
 * layout and adds it when the frame has no children yet. setOpenMic and setCloseMic switch the
 * icon's activated state and the bar's visibility together, and setMicVoice updates the bar's
 * level.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.sw_sdk.databinding.ItemMicViewBinding;

public class MicView extends FrameLayout {

    private ItemMicViewBinding mBinding;

    public MicView(@NonNull Context context) {
        this(context, null);
    }

    public MicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // mBinding is set only inside this branch; the setters below use it without a null check.
        if (getChildCount() == 0) {
            mBinding=ItemMicViewBinding.inflate(LayoutInflater.from(context));
            addView(mBinding.getRoot());
        }
    }

    public void setMicVoice(int voice) {
        // The value goes straight to the progress bar, so its range is whatever maximum that bar
        // is given by the layout.
        mBinding.progressBar.setProgress(voice);
    }

    /**
     * Hides the level bar and clears the icon's activated state, letting the icon's state-based
     * drawable show the closed look.
     */
    public void setCloseMic() {
        mBinding.progressBar.setVisibility(View.GONE);
        mBinding.imgAudioInMic.setActivated(false);
    }
    public void setOpenMic() {
        mBinding.progressBar.setVisibility(View.VISIBLE);
        mBinding.imgAudioInMic.setActivated(true);
    }
}
