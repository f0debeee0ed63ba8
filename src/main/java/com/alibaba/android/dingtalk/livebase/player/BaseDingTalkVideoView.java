package com.alibaba.android.dingtalk.livebase.player;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that the live module plays a video in; LiveInterface.createVideoView gives one. */
public abstract class BaseDingTalkVideoView extends FrameLayout {

    public BaseDingTalkVideoView(Context context) {
        super(context);
    }
}
