/*
 * Shows an encrypted-image message in a chat-detail row. Each bind clears the image and its click
 * handler. It then asks a lazily created DetailPhotoObjectsFetcher for the photo data through a
 * callback. On success, and only if the holder still shows the same message, the image is drawn
 * through ChatMsgImageCalculator and the click is re-enabled. A tap opens the single-mode preview
 * or the gallery preview, depending on the mode passed to the last bindView.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * 图片
 */
public class ChatDetailEncryptImageViewHolder extends AbsChatDetailStubViewHolder implements
        View.OnClickListener, IImageViewHolder {

    private ImageView imageView;
    /**
     * Created on first use from the message at that moment, then kept and reused for every later
     * bind and preview of this holder.
     */
    private DetailPhotoObjectsFetcher photoObjectsFetcher;
    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    /**
     * Taken from the last bindView; onClick uses it to choose the preview path.
     */
    private boolean isSingleMode;

    public ChatDetailEncryptImageViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_image;
    }

    @Override
    protected void bindView(View view, boolean isSingleMode) {

        // Without a container there is nothing to bind, and the previous state is left unchanged.
        if (containerView == null) {
            return;
        }

        this.isSingleMode = isSingleMode;

        this.imageView = (ImageView) containerView.findViewById(R.id.img_content);
        // The gray background shows while the image is loading or when it fails.
        imageView.setBackgroundResource(R.color.bg_gray);

        if (chatDetailModel == null || chatDetailModel.message == null) {
            imageView.setImageDrawable(null);
        } else {
            // A reused view drops the previous message's image and preview click until this load succeeds.
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
            // The bound view is passed on; loadImage treats it as a list view only when it is an
            // AbsListView.
            loadImage(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image view open a preview.
        if (v.getId() == R.id.img_content) {
            if (isSingleMode) {
                openPhotoPreviewBySingle();
            } else {
                openPreview();
            }
        }
    }

    /**
     * Empty hook, called after each successful display.
     */
    @Override
    public void bindImage(ImageView imageView) {

    }

    private void loadImage(View listView) {

        if (chatDetailModel == null) {
            return;
        }

        final Message message = chatDetailModel.message;
        // A message of any other content type returns here and leaves the image blank.
        if (message == null || !(message.messageContent() instanceof MessageContent.EncryptImageContent)) {
            return;
        }

        MessageContent.EncryptImageContent mc = (MessageContent.EncryptImageContent) message.messageContent();

        AbsListView absListView = (listView instanceof AbsListView) ? (AbsListView) listView : null;
        ChatMsgImageCalculator.ImageProperty property = buildImageProperty(message, mc);

        // Display key: the local id, or the message id when the local id is empty. For example, an
        // empty localId and message id 42 give "42".
        final String finalLocalId = TextUtils.isEmpty(message.localId()) ? String.valueOf(message.messageId()) : message.localId();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String dataTransfer) {
                // 仅当该 ViewHolder 仍显示同一条消息时才展示
                if (message == chatDetailModel.message) {

                    ImageUtils.prepareImageView(activity, imageView);
                    ChatMsgImageCalculator.displayCacheImageEx(activity,
                            imageView, finalLocalId, dataTransfer, imageMagician, absListView,
                            property,
                            true);
                    bindImage(imageView);

                    // The preview click is set only here, so a failed or discarded load leaves the
                    // image unclickable.
                    imageView.setOnClickListener(ChatDetailEncryptImageViewHolder.this);
                }
            }

            // Failures are ignored, leaving a blank gray image with no click handler.
            @Override
            public void onException(String code, String reason) {

            }

            @Override
            public void onProgress(String dataTransfer, int progress) {

            }
        };
        // With an activity, the callback is wrapped by DoraemonTools' event butler bound to that
        // activity; otherwise the raw callback is passed.
        Callback<String> proxyCallback = activity != null ?
                (Callback<String>) DoraemonTools.getEventButler().newCallback(callback, Callback.class, activity)
                : callback;
        getPhotoObjectsFetcher().getPhotoUrl(message, proxyCallback);

    }

    private void openPreview() {
        Bundle bundle = new Bundle();
        // These flags hide the forward, save-to-space and save-to-phone entries, and turn on
        // swipe-to-dismiss using swipe objects from the image view.
        bundle.putBoolean("forward_enter_hide", true);
        bundle.putBoolean("save_space_enter_hide", true);
        bundle.putBoolean("save_to_phone_enter_hide", true);
        bundle.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        bundle.putParcelableArrayList("intent_key_swipe_objects",
                ImageCaculateUtils.getSwipeObjects(contentView, R.id.img_content));
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activity, getPhotoObjectsFetcher(),
                chatDetailModel.message, true, bundle);
    }

    private DetailPhotoObjectsFetcher getPhotoObjectsFetcher() {
        if (photoObjectsFetcher == null) {
            // The fetcher is built from the holder's message list and current message; the
            // conversation is null when there is no message.
            final Message message = getMessage();
            Conversation conversation = message == null ? null : message.conversation();
            photoObjectsFetcher = new DetailPhotoObjectsFetcher(getMessages(), message, conversation);
        }
        return photoObjectsFetcher;
    }

    private void openPhotoPreviewBySingle() {
        if (chatDetailModel == null) {
            return;
        }
        // Single mode builds its preview bundle from the message's extra properties, not the fixed
        // flags used in openPreview.
        showPhotoPreview(MessageExtraPropertiesUtils.getPhotoBundle(chatDetailModel.message),
                chatDetailModel.message, true);
    }

    private ChatMsgImageCalculator.ImageProperty buildImageProperty(Message message,
                                                                    MessageContent.EncryptImageContent mc) {

        ChatMsgImageCalculator.ImageProperty property = ChatMsgImageCalculator.ImageProperty.obtain();
        property.setExifOrientation(mc.getOrientation());
        property.setUseBackground(false);
        property.setBizType(10);
        property.setEnableTfsCrop(false);

        // Both dimensions must be positive to act as fallback size. A 0×800 image skips them and
        // logs its message id under "crypto".
        if (mc.getPicHeight() > 0 && mc.getPicWidth() > 0) {
            property.setFallbackHeight(mc.getPicHeight());
            property.setFallbackWidth(mc.getPicWidth());
        } else {
            DDStringBuilder msgBuilder = DDStringBuilderProxy.getDDStringBuilder();
            msgBuilder.append("message has not width or height  ").append(message.messageId());
            TraceUtils.logTraceError("crypto", null, msgBuilder.toString());
        }

        return property;
    }
}
