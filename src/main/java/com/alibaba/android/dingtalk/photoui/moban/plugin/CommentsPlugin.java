package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.android.dingtalk.photoui.moban.PicViewMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The picture viewer's menu slot for the entry that lets the user comment on the photo shown. It is a
 * prototype: the program holds no comments service for photos, so the registered instance is the empty
 * CommentsPlugin$$Impl, which offers no entry.
 */
@RegisterPlugin(value = "im_chat_photo_browser_comments", cacheType = PluginCacheType.NO_CACHE)
public abstract class CommentsPlugin implements PicViewMenuPlugin {
}
