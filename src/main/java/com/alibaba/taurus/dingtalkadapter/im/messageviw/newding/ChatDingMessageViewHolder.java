/*
 * Shows a ding message's text, its first attached file and a ding icon, and opens the ding's
 * detail page on tap. initView looks up the views once. Each bindMessageContent stores the
 * message, and parseMessage then fills the attachment field. It does so at once from a decrypted
 * copy cached in localExtras, or later by decrypting the bizContent extension on an io thread.
 * While decryption is pending the attachment is null, so the file row is hidden until a callback
 * calls bindAttachmentJson. Callbacks drop results for a message the holder no longer shows.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.newding;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextView;
import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;
import com.alibaba.android.encrypt.sdk.impl.IMSecretHelper;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.ViewUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class ChatDingMessageViewHolder extends BaseMessageViewHolder {
    private static final String TAG = "ChatDingMessageViewHolder";

    private RoundedBgTextView dingContentText;

    private View fileContainer;
    private ImageView fileIcon;
    private ImageView fileFlag;
    private SelrovelSpanFixTextView fileNameText;
    private TextView fileDescText;
    private TextView collaborationDescText;
    private ImageView dingIcon;

    /**
     * Parsed payload of the current message; reset to null at the start of each parse, and null
     * while decryption is pending or when parsing gave nothing.
     */
    private AttachmentDing attachment;

    public ChatDingMessageViewHolder(boolean isRight) {
        super(isRight);
    }

    @Override
    public void initView(final Activity activity, View parent) {
        super.initView(activity, parent);
        dingContentText = parent.findViewById(R.id.ding_content_tv);

        fileContainer = parent.findViewById(R.id.ll_item_custom_file);
        dingIcon = parent.findViewById(R.id.message_ding_icon);

        // The file views are looked up inside fileContainer, so the layout must nest them under
        // ll_item_custom_file; the flag icon is hidden here and nothing in this class shows it
        // again.
        fileIcon = fileContainer.findViewById(R.id.iv_file_icon);
        fileFlag = fileContainer.findViewById(R.id.iv_file_flag);
        fileFlag.setVisibility(View.GONE);
        fileNameText = fileContainer.findViewById(R.id.tv_file_name);
        fileDescText = fileContainer.findViewById(R.id.tv_file_desc);
        collaborationDescText = fileContainer.findViewById(R.id.tv_collaboration_desc);

        parent.findViewById(R.id.container).setOnClickListener(view -> ChatDingMessageViewHolder.this.openDing(activity, view));
    }

    /**
     * Opens the detail page only when an attachment was parsed, the msgType private extension is
     * exactly "ding", a non-empty dingId exists and a DingService is registered; otherwise the tap
     * does nothing.
     */
    private void openDing(Activity activity, View v) {
        if (this.attachment == null) {
            return;
        }
        if (TextUtils.equals("ding", message.privateExtension("msgType"))) {
            if (!TextUtils.isEmpty(message.privateExtension("dingId"))) {
                DingService ding = BundlePlatform.getService(DingService.class);
                if (ding != null) {
                    ding.openDingDetail(activity, message.privateExtension("dingId"));
                }
            }
        }
    }

    @Override
    public void bindMessageContent(Activity activity, Message message, int outgoingStatus) {
        super.bindMessageContent(activity, message, outgoingStatus);
        // Set before parsing because the async decryption callbacks compare against this field to
        // detect a stale result.
        this.message = message;
        parseMessage(message);
        // On the async path attachment is still null here, so the file row stays hidden until the
        // decrypted payload arrives.
        if (attachment != null) {
            bindAttachment();
        } else {
            hideAttachment();
        }
    }

    public void parseMessage(Message message) {
        attachment = null;
        if (message != null && message.messageContent() != null && message.messageContent() instanceof CustomContentImpl) {
            // 已解密的内容缓存在本地扩展字段中
            if (message.localExtras() != null && message.localExtras().get("isDecrypt") != null) {
                final String bizContent = (String) message.localExtras().get("biz_content");
                // Any exception from the cached parse or bind is swallowed by the catch, and
                // control falls through to decrypting the extension.
                try {
                    attachment = JSON.parseObject(bizContent, AttachmentDing.class);
                    bindAttachment();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                final String bizContent = (String) ((CustomContentImpl)message.messageContent()).getExtension().get("bizContent");
                // Decryption runs on an io thread (subscribeOn) and both outcomes arrive on the
                // main thread (observeOn), so the callbacks can update views directly.
                IMSecretHelper.decryptAsync(bizContent)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                text -> onTextDecrypted(message, text),
                                err -> onDecryptFailed(bizContent, message, err)
                        );
            } catch (Exception e) {
                IMLogger.logException(TAG, "parse message exception", e);
                dingContentText.setText(R.string.taurus_im_incompatiable_encrypt_version);
            }
        }
    }

    private void onTextDecrypted(Message message, String text) throws Exception {
        // While decryption ran, the holder may have been bound to another message; the identity
        // check discards the old result so it cannot overwrite newer content.
        if (this.message != message) {
            return;
        }
        bindAttachmentJson(text, message);
    }

    /**
     * When decryption fails, the raw bizContent is tried as plain JSON so unencrypted payloads
     * still render; the failure is logged even for stale messages.
     */
    private void onDecryptFailed(final String bizContent, Message message, Throwable err) throws Exception {
        IMLogger.logException(TAG, "decryptText msg exception", err);
        if (this.message != message) {
            return;
        }
        try {
            bindAttachmentJson(bizContent, message);
        } catch (Exception e) {
            IMLogger.logException(TAG, "parseText msg exception", err);
            dingContentText.setText(R.string.taurus_im_incompatiable_encrypt_version);
        }
    }

    /**
     * Parses the JSON into attachment, binds it and hands the text to MessageEncryptHelperV2 for
     * storage with the message; a null parse result or any exception shows the
     * incompatible-encrypt-version text instead.
     */
    public void bindAttachmentJson(final String text, Message message) {
        try {
            attachment = JSON.parseObject(text, AttachmentDing.class);
            if (attachment != null) {
                bindAttachment();
                // Reached only after binding succeeded, so a payload whose bind throws is not
                // stored.
                MessageEncryptHelperV2.storeDecryptedAttachment(text, message);
            } else {
                dingContentText.setText(R.string.taurus_im_incompatiable_encrypt_version);
            }
        } catch (Exception e) {
            IMLogger.logException(TAG, "parse json exception", e);
            dingContentText.setText(R.string.taurus_im_incompatiable_encrypt_version);
        }
    }

    /**
     * Requires non-null attachment and message fields; fills the text, file row and ding icon from
     * them.
     */
    public void bindAttachment() {
        if (!TextUtils.isEmpty(attachment.text)) {
            dingContentText.setText(attachment.text);
            // The span is built from the text the view now holds; the cast requires the view's
            // context to be an Activity.
            SpannableString spannableContent = new SpannableString(dingContentText.getText());
            ViewUtils.setLinkifiedText((Activity)dingContentText.getContext(), spannableContent, dingContentText, attachment.text);
        } else {
            // An empty or null text falls back to the default attachment string formatted with the
            // ding name.
            dingContentText.setText(IMUtils.formatWithDingName(DinggovAppContext.getApplication().getString(R.string.ding_attachent_defaulttext)));
        }
        if (attachment.attachments != null && attachment.attachments.size() > 0) {
            fileContainer.setVisibility(View.VISIBLE);
            // Only the first attachment is shown; the icon is picked from its file name and the
            // size is formatted for display.
            DingAttachment item = attachment.attachments.get(0);
            int icon = IMUtils.getFileIconResId(item.fileName);
            fileIcon.setImageResource(icon);
            fileNameText.setText(item.fileName);
            fileDescText.setText(IMUtils.formatFileSize(item.fileSize));
        } else {
            fileContainer.setVisibility(View.GONE);
        }
        // Same msgType check as openDing, so the icon shows exactly when a tap can open a ding.
        if (TextUtils.equals("ding", message.privateExtension("msgType"))) {
            dingIcon.setVisibility(View.VISIBLE);
        } else {
            dingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the file row; the text and icon keep whatever an earlier bind set.
     */
    public void hideAttachment() {
        if (this.fileContainer != null) {
            this.fileContainer.setVisibility(View.GONE);
        }
    }
}
