/*
 * Selection handler for a configured shortcut menu entry: it accepts text, rich-text, image and
 * file messages, builds a URL from the menu config and the chosen messages, and opens it in the
 * common web view. The icon is loaded from the config's media id through the image artifact, and
 * the title and content description come from the config name. The unsupported-messages dialog is
 * replaced by a fragment dialog when the host is a FragmentActivity. Whether or not the web view
 * opens, performAction ends selection mode.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickOperateMessageSelectHandler extends MessageSelectHandler {

    /**
     * Fixed string rather than getSimpleName(), used as the trace tag in this class.
     */
    private static final String TAG = "QuickOperateMessageSelectHandler";

    private final ChatMenuConfigObject menuConfig;

    public QuickOperateMessageSelectHandler(Activity context, MessagesSelectManager manager, ChatMenuConfigObject config) {
        super(context, manager);
        menuConfig = config;
    }

    @Override
    public boolean isSupported(Message message) {
        // Any other message type is counted as unsupported, which leads the base class to show the
        // unsupported dialog.
        return MessageUtils.isTextMessage(message)
                || MessageUtils.isRichTextMessage(message)
                || MessageUtils.isImageMessage(message)
                || MessageUtils.isFileMessage(message);
    }

    @Override
    protected void showUnsupportedDialog(final Conversation conversation, final List<Message> supportList, String tips, boolean isAllUnsupport) {
        // Only a FragmentActivity has the fragment manager the fragment dialog needs; other hosts
        // fall back to the base two-button dialog.
        if (activity instanceof FragmentActivity) {
            DtAlertDialogFragment.Builder builder = new DtAlertDialogFragment.Builder(activity, ((FragmentActivity) activity).getSupportFragmentManager());
            builder.setTitleRes(R.string.dt_im_quick_operate_title)
                    .setMessage(tips)
                    .setCancelable(true)
                    .setPositiveButtonRes(R.string.dt_common_i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            DoraemonTools.getStatistics().ctrlClicked("chat_more_nosupport_msg_ok");
                            performAction(conversation, supportList);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        } else {
            super.showUnsupportedDialog(conversation, supportList, tips, isAllUnsupport);
        }
    }

    @Override
    public String getUnsupportedTips(Collection<Message> messages) {
        // The tip text is the same whatever messages were rejected; null is returned only without
        // an activity, and then the base class drops the whole action.
        return activity != null ? activity.getString(R.string.dt_im_quick_operate_unsupport_tips) : null;
    }

    @Override
    public void performAction(Conversation conversation, List<Message> messages) {
        // An empty list, which the all-unsupported dialog can pass, or a missing config or
        // activity skips the web view and the tracking, but selection mode is still exited below.
        if (activity != null && messages != null && messages.size() > 0 && menuConfig != null) {
            String url = menuConfig.buildUrl(conversation, messages);
            // Message types are gathered only for tracking; a message without content is still
            // part of the URL but adds no type.
            List<Integer> supportMsgTypeList = new ArrayList<>();
            for (Message msg : messages) {
                if (msg != null && msg.messageContent() != null) {
                    supportMsgTypeList.add(msg.messageContent().type());
                }
            }
            IMTraceUtils.trace(TAG, new String[]{"bottom_menu quick_operate click url:", url});
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
            // Records that the shortcut has been used at least once by setting the stored flag to
            // false.
            PreferenceUtilsV2.setBooleanDefault("pref_key_msg_ext_config_first_click", false);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("messagetype", supportMsgTypeList.toString());
            IMUtUtils.trackConversationClickWithProps(conversation, "Chat_Multimenu_Button-Shortcuts", paramMap);
        }
        // Runs after the web view is requested, so leaving selection mode never blocks navigation.
        if (manager != null) {
            manager.exitSelectMode();
        }
    }

    @Override
    public int getCount() {
        // Zero keeps updateCountView from showing a count for shortcut entries.
        return 0;
    }

    @Override
    public String getSelectTag() {
        // With no select tag, acceptance depends only on isSupported.
        return null;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void bindIcon(ImageView icon) {
        if (icon != null && menuConfig != null) {
            // The icon URL is traced before loading so failures to show the icon can be matched to
            // the URL used.
            String iconUrl = MediaIdUtils.toUrl(menuConfig.getIconMediaId(false));
            IMTraceUtils.trace(TAG, new String[]{"icon url:", iconUrl});
            ((ImageMagician) Doraemon.getArtifact("IMAGE"))
                    .setImageDrawable(icon, iconUrl, null, 9, false, false, null, null);
        }
    }

    @Override
    public void bindTitle(TextView title) {
        if (title == null) {
            return;
        }
        // An empty or missing name leaves whatever text the view already had.
        if (menuConfig != null && !TextUtils.isEmpty(menuConfig.getName())) {
            title.setText(menuConfig.getName());
        }
    }

    @Override
    public void bindContentDescription(View view) {
        if (view == null) {
            return;
        }
        if (menuConfig != null && !TextUtils.isEmpty(menuConfig.getName())) {
            view.setContentDescription(menuConfig.getName());
        }
    }

    @Override
    protected String getReportEvent() {
        // The config's business type is the statistics event name, so reportSelected fires only
        // when it is non-empty, with the selected count as "num".
        return menuConfig.mBizType;
    }
}
