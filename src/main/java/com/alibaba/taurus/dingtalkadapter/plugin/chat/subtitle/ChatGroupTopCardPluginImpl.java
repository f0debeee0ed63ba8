/*
 * Supplies the group announcement banner shown at the top of a chat. The host sets the
 * conversation, then loadTopView builds the card item and starts an announcement load whose result
 * arrives in serviceCallback. Each tip is checked for a live activity, a matching conversation id,
 * its read state and its content. Its JSON is then parsed into a card bean, given a default style
 * if it has none, and shown only when it differs from the bound tip. Failures reach the stored
 * callback as an exception and are also logged.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatTopView;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.taurus.dingtalkadapter.im.groupannounce.ChatGroupTopCardBean;
import com.alibaba.taurus.dingtalkadapter.im.groupannounce.ChatGroupTopCardItem;
import com.alibaba.taurus.dingtalkadapter.im.groupannounce.ChatGroupTopCardModel;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementBannerTip;
import com.alibaba.taurus.im.template.TemplateManager;
import com.alibaba.taurus.im.utils.IMLogger;

import java.lang.ref.WeakReference;

@RegisterPlugin("chat_group_announcement_banner_plugin")
public class ChatGroupTopCardPluginImpl implements EpChatTopView {
    private static final String TAG = "ChatGroupTopCardPluginImpl";

    /**
     * Checked before showing, so a result that arrives after the activity is gone is dropped.
     */
    WeakReference<Activity> activityRef = null;
    private Conversation conversation;
    private Activity activity;
    private ChatGroupTopCardItem item;
    private ApiCallback<View> callback;

    /**
     * Declared without type arguments, so results arrive as Object and BaseErrorMessage and are
     * cast to the expected types here.
     */
    private BaseServiceCallBack<GroupAnnouncementBannerTip> serviceCallback = new BaseServiceCallBack() {
        @Override
        public void onError(BaseErrorMessage result) {
            handleError((BaseErrorMessage) result);
        }

        @Override
        public void onSuccess(Object result) {
            handleTip((GroupAnnouncementBannerTip) result);
        }

        public void handleError(BaseErrorMessage msg) {
            reportError(msg.getErrorMsg());
        }

        public void handleTip(GroupAnnouncementBannerTip tip) {
            if (tip == null) {
                reportError("result is null");
                return;
            }
            handleAnnouncementTip(tip);
        }
    };

    @Override
    public void onConversationChanged(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void loadTopView(Activity activity, ApiCallback<View> callback) {
        this.activity = activity;
        if (this.activity == null || this.conversation == null) {
            return;
        }
        // Stored before the load starts because every later outcome, success or error, is
        // delivered through this field.
        this.callback = callback;
        item = new ChatGroupTopCardItem(this.activity, this.conversation);
        this.activityRef = new WeakReference<>(this.activity);
        new ChatGroupTopCardModel(this.activity, this.conversation, serviceCallback).loadAnnouncement();
    }

    @Override
    public boolean isShown() {
        // The banner applies only to conversations whose kind is 2. A null conversation is never
        // shown.
        return this.conversation != null && this.conversation.getKind() == 2;
    }

    private void handleAnnouncementTip(GroupAnnouncementBannerTip tip) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (!AndTools.isActivityValid(activityRef.get())) {
            return;
        }
        if (!TextUtils.equals(this.conversation.getId(), tip.conversationId)) {
            reportError( "result is not belong to cur conversation!");
            return;
        }
        // An announcement that was already read ends here with no callback. The same happens to a
        // tip that isTipChanged reports as unchanged.
        if (tip.currentUserHasRead) {
            return;
        }
        if (TextUtils.isEmpty(tip.tipsContent)) {
            reportError( "tipsContent is null");
            return;
        }

        ChatGroupTopCardBean bean = null;
        try {
            bean = JSON.parseObject(tip.tipsContent, ChatGroupTopCardBean.class);
        } catch (JSONException e) {
            reportError( e.getMessage());
            return;
        }
        if (bean == null || bean.getContent() == null) {
            reportError( "ChatGroupTopCardBean or content is null");
            return;
        }

        // Content without a style takes the style parsed from template "101" instead of failing.
        if (bean.getStyle() == null) {
            ChatGroupTopCardBean.Style styleRet = TemplateManager.getInstance().parseTemplate("101", ChatGroupTopCardBean.Style.class);
            bean.setStyle(styleRet);
        }

        if (item.isTipChanged(tip)) {
            showTopCard(tip, bean);
        }
    }

    /**
     * A bound item whose getView is null is reported with the same error code that reportError
     * uses for other failures.
     */
    private void showTopCard(GroupAnnouncementBannerTip tip, ChatGroupTopCardBean bean) {
        item.bind(tip, bean);
        View view = this.item.getView();
        if (view == null) {
            callback.onException("11005", "result is null");
            return;
        }
        callback.onSuccess(view);
    }

    private void reportError(String error) {
        callback.onException("11005", error);
        IMLogger.logError(TAG, "processSuccessResult: " + error);
    }
}
