/*
 * Registers as the album entry of the chat add-app panel and contributes exactly one AlbumApp. Its
 * title comes from the title payload, or from the localized album string when no title is
 * configured, and its icon comes from the prototype parser.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.appmodel.models.AlbumApp;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.im.kit.R;

import java.util.Collections;
import java.util.List;

@RegisterPlugin("im_chat_add_app_album")
public abstract class AlbumPlugin extends BaseAddAppPlugin implements ExtensionPrototype {
    /**
     * Built once in the constructor from this plugin acting as its ExtensionPrototype, and shared
     * by every buildAddAppModels call.
     */
    private final PrototypeParser parser;

    public AlbumPlugin() {
        super();
        parser = new PrototypeParser(this);
    }

    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView view) {
        // The localized album title is used unless the title payload supplies a value.
        String title = parser.getPayloadOrDefault("title", DinggovAppContext.getApplication().getString(R.string.chat_app_title_album));
        String icon = parser.getIcon();
        AlbumApp albumApp = new AlbumApp(activity, view);
        // Pairs the built-in photo glyph with the configured icon, and passes the AlbumApp both as
        // the entry and as a later argument.
        albumApp.setupEntry(0, R.string.icon_photo_fill, icon, 0, title, false, albumApp, null);
        return Collections.singletonList(albumApp);
    }
}
