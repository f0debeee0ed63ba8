/*
 * Builds the entries of the chat add-app panel for video-conference group chats. getAppModels
 * stores the host activity and the message view in fields, then collectAddAppModels filters the
 * ChatAddAppModel list that createAppModels produces. When the app-model use-case gray switch is
 * on, createAppModels gathers models from each slot plugin's buildAddAppModels; otherwise it
 * yields a single AlbumApp. createAppModels reads the stored activity and view, so getAppModels
 * must be called first or both stay null.
 */
package com.alibaba.android.dingtalkim.plugin.impl.videoconf;

import android.app.Activity;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.models.AlbumApp;
import com.alibaba.android.dingtalkim.plugin.extension.IChatAppModelPlugin;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.android.dingtalkim.plugininterface.LegoPluginCompat;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * The bizCode is the same "videoConf" key that LegoPluginCompat.matchesGroupType checks against a
 * conversation.
 */
@Customized(bizCode = LegoPluginCompat.VIDEO_CONF)
@RegisterPlugin("im_video_conf_chat_app_model_plugin")
public class VideoConfChatAppModelPlugin implements IChatAppModelPlugin {

    private Activity activity;
    private IChatMsgView msgView;
    /**
     * Reassigned on each createAppModels call while the gray switch is on; in this class it ends
     * up null, because getPlugins returns null.
     */
    private List<BaseAddAppPlugin> plugins = null;
    public VideoConfChatAppModelPlugin() {
    }

    @Override
    public List<AddAppModel> getAppModels(IChatMsgHost host, IChatMsgView view) {
        activity = host.getActivity3();
        msgView = view;
        return collectAddAppModels();
    }

    /**
     * Keeps only non-null models that carry an appModel and report isAvailable. Returns an
     * empty list, never null.
     */
    public List<AddAppModel> collectAddAppModels(){
        List<ChatAddAppModel> models = createAppModels();
        List<AddAppModel> addAppModels = new ArrayList<>();
        for (ChatAddAppModel model : models) {
            if(model != null) {
                if (model.appModel != null) {
                    if (model.isAvailable()) {
                        addAppModels.add(model.appModel);
                    }
                }
            }
        }
        return addAppModels;
    }

    List<ChatAddAppModel> createAppModels() {
        List<ChatAddAppModel> models = new ArrayList<>();
        if (IMGrayUtil.isChatInputAppModelUsecaseEnabled()) {
            // In this class getPlugins returns null, so no models come out unless a subclass, such
            // as the $$Impl, overrides it.
            plugins = getPlugins();
            if (plugins != null) {
                for (BaseAddAppPlugin plugin : plugins) {
                    // A plugin may return null, for example a BaseAddAppPlugin with no target, and
                    // that result is skipped.
                    List<ChatAddAppModel> list = plugin.buildAddAppModels(activity, msgView);
                    if (list != null) {
                        models.addAll(list);
                    }
                }
            }
        } else {
            // With the gray switch off, the album entry is the only model, and collectAddAppModels
            // still applies its isAvailable filter to it.
            models.add(new AlbumApp(activity, msgView));
        }

        return models;
    }
    /**
     * Slot hook: returns null here, and the generated subclass returns the configured list.
     */
    @Slot()
    List<BaseAddAppPlugin> getPlugins() {return null;}
}
