package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The picture viewer's menu slot for the entry that lets the user like the photo shown. It is a
 * prototype: the program holds no like service for photos, so the registered instance is the empty
 * LikePlugin$$Impl, which offers no entry.
 */
@RegisterPlugin(value = "im_chat_photo_browser_like", cacheType = PluginCacheType.NO_CACHE)
public abstract class LikePlugin implements PicViewMenuPlugin {
}
