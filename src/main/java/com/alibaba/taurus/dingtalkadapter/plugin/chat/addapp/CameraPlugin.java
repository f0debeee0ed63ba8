/*
 * Registers as the camera entry of the chat add-app panel and contributes exactly one CameraApp.
 * Its title comes from the title payload, falling back to the localized camera string, and its
 * icon comes from the prototype parser.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.models.CameraApp;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.im.kit.R;

import java.util.Collections;
import java.util.List;

@RegisterPlugin("im_chat_add_app_camera")
public abstract class CameraPlugin extends BaseAddAppPlugin implements ExtensionPrototype {
    /**
     * Built once in the constructor from this plugin as its ExtensionPrototype, and reused by
     * every buildAddAppModels call.
     */
    private final PrototypeParser parser;

    public CameraPlugin() {
        super();
        parser = new PrototypeParser(this);
    }

    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView view) {
        String icon = parser.getIcon();
        // The localized camera title applies only when the title payload provides no value.
        String title = parser.getPayloadOrDefault("title", DinggovAppContext.getApplication().getString(R.string.common_camera));
        CameraApp cameraApp = new CameraApp(activity, view);
        // Combines the built-in camera glyph with the configured icon, and passes the CameraApp
        // both as the entry and as a later argument.
        cameraApp.setupEntry(0, R.string.icon_camera_fill, icon, 0, title, false, cameraApp, null);
        return Collections.singletonList(cameraApp);
    }
}
