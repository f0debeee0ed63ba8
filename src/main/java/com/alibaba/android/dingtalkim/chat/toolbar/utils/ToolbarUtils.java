/*
 * Static helpers for the chat toolbar: reading toolbar state from conversation extensions, looking
 * up plugin numbers, tracking first-view red dots and tips in preferences, showing a tip popup
 * above a toolbar item and broadcasting interaction updates in-process. Toolbar status comes from
 * the private or shared extension depending on ChatUtil.usesPrivateExtension, the version reads
 * both, and plugin numbers read only the private one. A red dot or tip stays pending until its
 * preference key is set to true, and showBlueTips sets the tip key when its popup is dismissed.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindowTips;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.toolbar.bean.PluginNumberObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.androidutils.DisplayUtils;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Map;

public class ToolbarUtils {
    private static final String TAG = "ToolbarUtils";
    private static final String ENABLED_VALUE = "1";
    //是否有侧边栏的状态位
    private static final String TOOLBAR_STATUS_KEY = "toolbar_status";
    //toolbar数据的版本号
    private static final String TOOLBAR_VERSION_KEY = "toolbar_version";
    //toolbar序列化之后的插件编号
    private static final String PLUGIN_NUMBER_KEY = "pluginNumber";

    /**
     * Only the exact string "1" counts as on; a null conversation, missing key or any other value
     * gives false.
     */
    public static boolean isToolbarStatusOn(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        String value = ChatUtil.usesPrivateExtension(conversation) ? conversation.privateExtension(TOOLBAR_STATUS_KEY)
                : conversation.extension(TOOLBAR_STATUS_KEY);
        return ENABLED_VALUE.equals(value);
    }

    /**
     * True only when the key is absent, so a conversation storing "0" gives false here and false
     * from isToolbarStatusOn. A null conversation also gives false.
     */
    public static boolean hasNoToolbarStatus(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        Map<String, String> extensions = ChatUtil.usesPrivateExtension(conversation) ? conversation.privateExtension()
                : conversation.extension();
        return extensions == null || !extensions.containsKey(TOOLBAR_STATUS_KEY);
    }

    public static boolean isSingleChatConversation(Conversation conversation) {
        return ConversationUtils.isSingleChatConversation(conversation);
    }

    /**
     * Returns the larger of the private and shared versions, for example private "5" and shared
     * "3" give 5.
     */
    public static long getToolbarVersion(Conversation conversation) {
        if (conversation == null) {
            return 0L;
        }
        long privateV = ConvertVoUtil.parseLong(conversation.privateExtension(TOOLBAR_VERSION_KEY));
        long normalV = ConvertVoUtil.parseLong(conversation.extension(TOOLBAR_VERSION_KEY));
        return Math.max(privateV, normalV);
    }

    /**
     * The private "pluginNumber" extension is parsed from JSON into a raw map whose keys are
     * plugin ids as strings.
     */
    public static Map<String /* Plugin Id */, String> getPluginNumberMap(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String pluginNumStr = conversation.privateExtension(PLUGIN_NUMBER_KEY);
        return FastJsonProxy.parseClassPlain(pluginNumStr, Map.class);
    }

    /**
     * Keys are the decimal string of the id, so plugin 1024 is looked up as "1024"; a null map
     * gives null.
     */
    public static PluginNumberObject getPluginNumberObject(long pluginId, Map<String, PluginNumberObject> pluginNumberObjMap) {
        return pluginNumberObjMap != null ? pluginNumberObjMap.get(String.valueOf(pluginId)) : null;
    }

    public static String getPluginNumber(long pluginId, Map<String, PluginNumberObject> pluginNumberObjMap) {
        PluginNumberObject obj = getPluginNumberObject(pluginId, pluginNumberObjMap);
        return obj != null ? obj.getPluginNumber() : null;
    }

    /**
     * Items without a red-dot key never show a dot; otherwise the dot shows until markRedDotRead
     * stores true.
     */
    public static boolean shouldShowRedDot(ToolbarItemObject object) {
        if (object == null || TextUtils.isEmpty(object.redDotKey)) {
            return false;
        }
        return !PreferenceUtilsV2.getBooleanHashed(object.redDotKey);
    }

    public static void markRedDotRead(ToolbarItemObject object) {
        if (object == null || TextUtils.isEmpty(object.redDotKey)) {
            return;
        }
        PreferenceUtilsV2.setBoolean(object.redDotKey, true);
    }

    public static boolean shouldShowTips(ToolbarItemObject object) {
        if (object == null || TextUtils.isEmpty(object.tipsKey)) {
            return false;
        }
        return !PreferenceUtilsV2.getBooleanHashed(object.tipsKey);
    }

    private static void markTipsRead(ToolbarItemObject object) {
        if (object == null || TextUtils.isEmpty(object.tipsKey)) {
            return;
        }
        PreferenceUtilsV2.setBoolean(object.tipsKey, true);
    }

    /**
     * Returns without showing anything if an argument is null, the tip text is empty or the tip
     * was already marked read.
     */
    public static void showBlueTips(final Activity activity, final View view, final ToolbarItemObject item) {
        // at least the following 4 objects are not null
        if (activity != null && view != null && item != null && !TextUtils.isEmpty(item.tipsText)) {
            if (!shouldShowTips(item)) {
                return;
            }
            final DDPopupWindowTips tips;
            final int dx;
            // An anchor in the right half of the screen uses the right-anchored layout and shifts
            // left: for a view 200 wide and a tip 300 wide, dx = 200 - 300 - 50 = -150. In the
            // left half dx is a quarter of the view width, 50 here.
            if (view.getX() > DisplayUtils.getScreenWidth(view.getContext()) / 2) {
                tips = new DDPopupWindowTips(
                        activity, DDPopupWindowTips.hintDirection.Down, R.layout.layout_hint_down_anchor_right_pop, item.tipsText
                );
                tips.setMaxWidth(ContextUtils.getDimensionPixelSize(R.dimen.chat_tool_bar_blue_tip_max_width));
                dx = view.getWidth() - tips.getWidth() - view.getWidth() / 4;
            } else {
                tips = new DDPopupWindowTips(activity, DDPopupWindowTips.hintDirection.Down, item.tipsText);
                tips.setMaxWidth(ContextUtils.getDimensionPixelSize(R.dimen.chat_tool_bar_blue_tip_max_width));
                dx = view.getWidth() / 4;
            }

            // Below API 23 a PopupWindow needs a background drawable for outside touches to
            // dismiss it.
            if (Build.VERSION.SDK_INT < 23) {
                tips.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transprent));
            }
            tips.setOutsideTouchable(true);
            // The tip is marked read only on dismissal, so it shows again if never dismissed; when
            // the gray flag is on the write is delayed by 300 ms.
            tips.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tips.dismiss();
                    if (IMGrayUtil.isGroupPlugSingleIconEnabled()) {
                        MainLooperHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                markTipsRead(item);
                            }
                        }, 300);
                    } else {
                        markTipsRead(item);
                    }
                }
            });
            // Posting to the view defers showing until the view is attached and measured, so its
            // height is real. The activity check avoids showing over a finished activity, and any
            // failure is traced instead of thrown.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (AndTools.isActivityAlive(activity)) {
                        try {
                            // A vertical offset of minus the view height plus tip height places
                            // the tip above the anchor.
                            tips.showAtAnchor(view, dx, -1 * (view.getHeight() + tips.getHeight()));
                        } catch (Throwable throwable) {
                            IMTraceUtils.trace(TAG, new String[]{"showBlueTips exception, ", throwable.getMessage()});
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the index of the first item with a pending tip; an empty list or no pending tip also
     * gives 0, the same as a pending tip on the first item.
     */
    public static int getFirstTipsIndex(List<ToolbarItemObject> items) {
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i ++) {
                if (shouldShowTips(items.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for
     * "action.updateToolbarInteractStatus" get the cid and pluginId extras.
     */
    public static void broadcastInteractStatus(String cid, long pluginId) {
        Intent intent = new Intent("action.updateToolbarInteractStatus");
        intent.putExtra("cid", cid);
        intent.putExtra("pluginId", pluginId);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }
}
