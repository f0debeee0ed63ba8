/*
 * Adds the built-in FileApp entry to the chat add panel only while
 * IMGrayUtil.isSpaceAndFileEntryEnabled returns false; when it returns true, the plugin
 * contributes nothing.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.models.FileApp;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.Collections;
import java.util.List;

@RegisterPlugin("im_chat_add_app_file")
public class FilePlugin extends BaseAddAppPlugin {
    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView chatMsgView) {
        // The flag is checked on every build, so a change to it takes effect the next time models
        // are built.
        if (!IMGrayUtil.isSpaceAndFileEntryEnabled()) {
            return Collections.<ChatAddAppModel>singletonList(new FileApp(activity, chatMsgView));
        }
        return Collections.emptyList();
    }

}
