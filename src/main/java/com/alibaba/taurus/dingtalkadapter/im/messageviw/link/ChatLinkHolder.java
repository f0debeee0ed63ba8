package com.alibaba.taurus.dingtalkadapter.im.messageviw.link;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Shared link (type 102): a card with the title, the description (or the URL when there is none)
 * and the link picture; a tap opens the link.
 */
public abstract class ChatLinkHolder extends BaseMessageViewHolder {

    private View linkContainer;
    private TextView linkTitleView;
    private TextView linkTipsView;
    private TUrlImageView linkImageView;

    public ChatLinkHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);
        linkContainer = itemView.findViewById(R.id.container);
        linkTitleView = (TextView) itemView.findViewById(R.id.chatting_content_tv_link_title);
        linkTipsView = (TextView) itemView.findViewById(R.id.chatting_content_tv_link_tips);
        linkImageView = (TUrlImageView) itemView.findViewById(R.id.chatting_content_link_img);
        linkContainer.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessageContent(final Activity act, final Message message, int position) {
        if (message.messageContent() instanceof MessageContent.LinkedContent) {
            final MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
            linkTitleView.setText(TextUtils.isEmpty(content.title()) ? getString(R.string.dt_im_share_link) : content.title());
            linkTipsView.setText(TextUtils.isEmpty(content.text()) ? content.url() : content.text());
            if (TextUtils.isEmpty(content.picUrl())) {
                linkImageView.setVisibility(View.GONE);
            } else {
                linkImageView.setVisibility(View.VISIBLE);
                linkImageView.setImageUrl(content.picUrl());
            }
            linkContainer.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(content.url())) {
                    MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(act, Uri.parse(content.url()), null);
                }
                handleClickInteraction(message);
            });
        }
        super.bindMessageContent(act, message, position);
    }

    @Override
    public String getSummaryContent() {
        return getViewText(linkTitleView);
    }
}
