/*
 * Base for the message-type-specific part of a chat detail item: the owning
 * AbsChatDetailViewHolder creates it, fills its fields through the setters and later asks it to
 * bind through bindView. The holder reference is the link back to the owning item. It is used to
 * look up the current message, to apply image auth parameters and to collect the list of image
 * messages. The class also offers search-term highlighting and opens the picture preview. That
 * preview has two navigation paths: one for the chat page and one for other callers.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsChatDetailStubViewHolder {
    protected View stubView;
    protected Conversation conversation;
    protected View containerView;
    protected View contentView;
    protected ChatDetailModel chatDetailModel;
    protected final Activity activity;
    /**
     * The owning item holder; setHolder must run before getMessage, setImageProperty or
     * getMessages, because those calls dereference it without a null check.
     */
    private AbsChatDetailViewHolder holder;

    public AbsChatDetailStubViewHolder(final Activity activity) {
        this.activity = activity;
    }

    public void setHolder(AbsChatDetailViewHolder holder) {
        this.holder = holder;
    }

    public void setChatDetailModel(ChatDetailModel chatDetailModel) {
        this.chatDetailModel = chatDetailModel;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public void setStubView(View stubView) {
        this.stubView = stubView;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Delegates to the holder, which returns the message it was given or falls back to its model's
     * message.
     */
    public Message getMessage() {
        return holder.getMessage();
    }

    /**
     * 高亮字符串
     */
    protected SearchInterface.HighLightResult highlightText(CharSequence cs, boolean applyHighlightAnimation) {
        // Stays null when highlighting is off, so callers can tell "not highlighted" apart from a
        // real result.
        SearchInterface.HighLightResult result = null;
        if (applyHighlightAnimation) {
            result = SearchInterface.getInterfaceImpl().highLightString(cs);
        }
        return result;
    }

    protected CharSequence getHighlightedText(CharSequence originalText, boolean applyHighlightAnimation) {
        SearchInterface.HighLightResult result = highlightText(originalText, applyHighlightAnimation);
        // With the flag off or no highlight result, the original text is returned unchanged, so
        // callers never receive null for non-null input.
        return null != result ? result.highlightedText : originalText;
    }

    /**
     * The holder applies auth parameters only when its model's message carries media content;
     * otherwise the property is left as it is.
     */
    protected void setImageProperty(ChatMsgImageCalculator.ImageProperty property) {
        holder.setImageProperty(property);
    }

    /**
     * 显示单张图片预览界面
     *
     * @param imageObject 图片对象
     * @param message     消息
     */
    protected void showPhotoPreview(PhotoObject imageObject, Message message) {
        showPhotoPreview(imageObject, message, false);
    }


    /**
     * 显示单张图片预览界面
     *
     * @param imageObject    图片对象
     * @param message        消息
     * @param isFromChatPage 是否从聊天界面调用
     */
    protected void showPhotoPreview(PhotoObject imageObject, Message message, boolean isFromChatPage) {
        // Without both an image and a message there is nothing to preview, so the call is silently
        // ignored.
        if (imageObject == null || message == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        // Swipe objects are computed from contentView and its R.id.img_content child, so
        // setContentView should have been called before a preview is opened.
        ArrayList<SwipeObject> swipeObjectList = ImageCaculateUtils.getSwipeObjects(contentView, R.id.img_content);
        bundle.putParcelableArrayList("intent_key_swipe_objects", swipeObjectList);
        // The bundle is handed to ChatSafeFeatureManager with the message's own conversation
        // before the cid and chat-page keys are added.
        ChatSafeFeatureManager.INSTANCE.applyPreviewBundle(message.conversation(), message, bundle);
        // The cid comes from this holder's conversation field, not from message.conversation(),
        // and is omitted when that field is unset.
        if (null != this.conversation) {
            bundle.putString("cid", this.conversation.conversationId());
        }
        // The chat-page path uses an encrypted-photo fetcher through the main module and starts
        // from the message. The other path uses a plain message fetcher through the photo UI and
        // starts from imageObject.
        if (isFromChatPage) {
            long orgId = ConversationUtils.getOrgId(message.conversation());
            DoraemonTools.getInstance().ctrlClicked("chat_image_view_big");
            bundle.putLong("org_id", orgId);
            bundle.putBoolean("burnChat", ChatMessageSender.isBurnChat(message));
            // Defaults to true when the launching intent lacks the extra, so the "view all" button
            // is disabled only when the intent explicitly passes false.
            boolean isFindInChat = IntentUtils.getBooleanExtra(activity.getIntent(), "intent_key_find_in_chat", true);
            bundle.putBoolean("intent_key_find_in_chat", isFindInChat);
            if(!isFindInChat){
                // 消息查询不显示‘查看全部’的按钮点击
                bundle.putBoolean("is_disable_view_all", true);
            }
            bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
            bundle.putParcelableArrayList("intent_key_swipe_objects", swipeObjectList);
            MessageEncryptPhotoObjectsFetcher fetcher = new MessageEncryptPhotoObjectsFetcher(
                message.conversation(), message);
            MainModuleInterface.getInterfaceImpl().nav2PicPreviewPage(activity, fetcher, message, true, bundle);
        } else {
            // The fetcher is configured through its fields: the message acts as the cursor and its
            // conversation as the source.
            MessagePhotoObjectsFetcher fetcher = new MessagePhotoObjectsFetcher();
            fetcher.mCursor = message;
            fetcher.mConversation = message.conversation();
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, fetcher, imageObject, false, bundle);
        }
    }

    /**
     * Returns only Image and EncryptImage messages from the holder's model list, in list order.
     */
    protected List<Message> getMessages() {
        return holder.getMessages();
    }

    /**
     * Does nothing here.
     */
    public void setBizProvider(IMdBizProvider bizProvider) {
    }

    /**
     * Called by the owning holder after the views and model are set; the flag is forwarded as the
     * highlight switch.
     */
    protected abstract void bindView(View contentView, boolean updateReason);

    /**
     * Layout inflated into the item's ViewStub.
     */
    protected abstract int getLayoutResId();
}
