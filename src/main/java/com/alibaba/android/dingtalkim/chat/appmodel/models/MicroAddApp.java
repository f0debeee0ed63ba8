package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;

/**
 * A "+" panel entry for a micro app of the conversation's organisation: its icon and name, with
 * the red dot while the app asks for attention; a tap opens the app's home page.
 */
public class MicroAddApp extends ChatAddAppModel {

    protected final Context context;
    private final MicroAPPObject microAppObject;

    public MicroAddApp(Activity activity, IChatMsgView chatView, MicroAPPObject app) {
        super(activity, chatView, ConversationPlusConfig.EntryType.MicroAPP);
        this.context = activity;
        this.microAppObject = app;
        setupEntry(0, 0, app.icon, 0, app.name, app.hintShow, this, null);
    }

    public MicroAPPObject getMicroAppObject() {
        return microAppObject;
    }

    /** An app without a home page opens nothing. */
    @Override
    public void onClick(View view) {
        if (microAppObject != null && !TextUtils.isEmpty(microAppObject.homepage)) {
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(context, Uri.parse(microAppObject.homepage), null);
        }
    }
}
