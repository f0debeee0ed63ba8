/*
 * Adds a menu entry to video preview: getMenu supplies the MenuObject, isMenuSupported tells
 * whether a menu belongs here, and play starts playback with a callback.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.video.handler.BaseVideoHandler;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;

public interface IVideoPreviewMenuPlugin {

    boolean isMenuSupported(MenuObject menuObject);

    void play(DingtalkBaseActivity activity, VideoPlayInfo info,
            BaseVideoHandler.VideoHandlerCallback callback, String bizParam);

    MenuObject getMenu();

}
