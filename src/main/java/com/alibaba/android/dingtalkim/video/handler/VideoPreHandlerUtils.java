package com.alibaba.android.dingtalkim.video.handler;

import android.app.Activity;
import android.content.Intent;

/** Picks the handler of the video that the player page was opened with. */
public class VideoPreHandlerUtils {

    /** The handler of the intent's "intent_key_video_info", or null when it carries none. */
    public static BaseVideoHandler createHandler(Intent intent, Activity activity) {
        Object info = intent == null ? null : intent.getSerializableExtra("intent_key_video_info");
        if (!(info instanceof VideoPlayInfo)) {
            return null;
        }
        return new BaseVideoHandler(activity, (VideoPlayInfo) info);
    }
}
