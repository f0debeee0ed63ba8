package com.alibaba.android.dingtalkim.plugininterface;

import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalkbase.performance.preload.BaseLayoutPreload;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * setContext must run before showProgress, createUtParams or inflateView, because they read
 * context without a null check. hasFeature and setRefreshNeeded tolerate a null context.
 */
public abstract class IMConversationSettingMenuPlugin {
    protected static final String TAG = "IMConversationSettingMenuPlugin";
    protected BaseLayoutPreload layoutPreload;
    public ConversationPluginContext context;
    public View view;
    private DDProgressDialog progressDialog;

    /**
     * you can override this method to notify plugin that the data have been refreshed
     */
    public void onRefresh(){

    }

    /**
     * if this plugin need to be persistent ,return true.
     *
     * @return if is persistent
     */
    public boolean isPersistent() {
        return false;
    }

    /** Whether the menu item is an on/off switch (mute, sticky) rather than an entry. */
    public boolean isToggleMenu() {
        return false;
    }

    /**
     * create a view
     *
     * @return
     */
    public abstract View createView();

    /**
     * the unique menu id .
     *
     * @return
     */
    public abstract int getMenuId();


    /**
     * set context
     *
     * @param context
     */
    public void setContext(ConversationPluginContext context) {
        this.context = context;
    }

    /**
     * set layout preload
     *
     * @param layoutPreload
     */
    public void setLayoutPreload(BaseLayoutPreload layoutPreload) {
        this.layoutPreload = layoutPreload;
    }

    /**
     * show progress
     *
     * @param msgId
     */
    public void showProgress(int msgId) {
        // Keeps at most one dialog: an earlier one is dismissed before a new one replaces it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new DDProgressDialog(context.activity);
        // A msgId of zero or below leaves the dialog without message text.
        if (msgId > 0) {
            progressDialog.setMessage(context.activity.getString(msgId));
        }
        // Not cancelable, so the dialog stays until hideProgress is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * hide progress
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Same map as IMConversationSettingFucPlugin.createUtParams, but the conversation is read from
     * context.
     */
    public Map<String, String> createUtParams() {
        Map<String, String> map = IMUtUtils.buildConversationProps(context.conversation);
        if (map == null) {
            map = new HashMap<>();
        }
        boolean admin = GroupAdminUtils.isGroupManager(context.conversation);
        map.put("is_group_manager", admin ? "1" : "0");
        return map;
    }

    /**
     * is group has feature.
     * @param flag  flag
     * @return  return true if group has feature.
     */
    protected boolean hasFeature(int flag){
        // False when context, its sub-conversation config or the flag is missing.
        return context!=null&&context.subConversationConfig!=null&&context.subConversationConfig.hasFeature(flag);
    }

    /**
     * refresh after back.
     * @param refresh refresh
     */
    public void setRefreshNeeded(boolean refresh){
        if (context!=null) {
            context.isRefreshNeeded = refresh;
        }
    }

    /** Called when the settings screen closes: a progress dialog still showing is dismissed. */
    public void onDestroy() {
        hideProgress();
    }

    /**
     * take preloaded view
     * @param layout
     */
    public void inflateView(int layout) {
        // Tries the preloaded view first and inflates with no parent only when that yields null.
        // With no preload set, a view already held is kept.
        if (layoutPreload != null) {
            view = layoutPreload.takePreloadedView(layout);
        }
        if (view == null) {
            view = LayoutInflater.from(context.activity).inflate(layout, null);
        }
    }


}
