/*
 * Declares the chat_app_model plugin kind. Given the chat host and message view, an implementation
 * returns the list of AddAppModel entries that the chat should offer.
 */
package com.alibaba.android.dingtalkim.plugin.extension;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;

import java.util.List;

@Plugin(type = "chat_app_model")
public interface IChatAppModelPlugin extends IPlugin {
    List<AddAppModel> getAppModels(IChatMsgHost chatMsgHost, IChatMsgView chatMsgView);
}
