/*
 * Turns a link typed in chat into a link card message. convertLink builds a placeholder linked
 * message when none is given, then fetchCard resolves the key to a ShareModel, from a small cache
 * or else from the share service's URL parser. applyCard writes the model's title, text and
 * picture into the message's linked content. On failure it writes a generic title and briefly sets
 * a failure-tip extra instead. In both cases it asks the sender to update the message. canConvert
 * decides from the sub-conversation config whether conversion is allowed at all.
 */
package com.alibaba.android.dingtalkim.link;

import com.alibaba.android.dingtalkbase.cache.LimitedAgeLruCache;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

import java.util.HashMap;
import java.util.Map;

public class LinkTextConvertCardManager {
    private Conversation conversation;

    private final ChatMessageSender messageSender;

    /**
     * Parsed cards keyed by the URL given to fetchCard. A hit replays the card without calling the
     * share service.
     */
    private final LimitedAgeLruCache<String, ShareModel> shareCache = new LimitedAgeLruCache<>(16, 30000L);

    public LinkTextConvertCardManager(ChatMessageSender messageSender, Conversation conversation) {
        this.messageSender = messageSender;
        this.conversation = conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Returns whatever extractUrl finds in the text, with its flag set to true.
     */
    public String normalizeUrl(String text) {
        return com.alibaba.taurus.im.utils.StringUtils.INSTANCE.extractUrl(text, true);
    }

    /**
     * 根据子会话配置判断是否可以转换
     * @param subConversationConfig
     * @return
     */
    public boolean canConvert(SubConversationConfig subConversationConfig) {
        // Conversion is allowed when there is no config, when the conversation has no other peer,
        // or when the config has feature 102. Only a config without that feature, in a
        // conversation with another peer, blocks it.
        return subConversationConfig == null || !EntranceTools.hasOtherPeer(conversation) || subConversationConfig.hasFeature(102);
    }

    /**
     * 将链接转换为卡片消息
     *
     * @param message
     */
    public void convertLink(Message message, String text, String key) {
        // A null message means none exists yet. A placeholder is built from key with the
        // "recognising link" title, and extras that record source_from as "1" and the original
        // text as source_url.
        if (message == null) {
            Map<String, String> map = new HashMap<>();
            map.put("source_from", "1");
            map.put("source_url", text);
            message = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(key, ContextUtils.getString(R.string.dt_im_start_recognise_link), "", "", map);
        }
        // key serves both as the cache key and as the URL sent to the parser.
        fetchCard(message, key);
    }

    /**
     * 将ShareModel应用到message，更新图片和文字
     * @param message
     * @param model
     */
    private void applyCard(final Message message, ShareModel model) {
        if (message != null && message.messageContent() instanceof MessageContent.LinkedContent) {
            MessageContent.LinkedContent linkContent = (MessageContent.LinkedContent) message.messageContent();
            // A null model means the parse failed. The fail-tip extra is set to "1", then reset to
            // "0" on the main looper 2000 ms later, so the tip shows only briefly.
            if (model == null) {
                linkContent.setTitle(ContextUtils.getString(R.string.dt_im_share_link));
                Map<String, String> map = new HashMap<>();
                map.put("msg_ext_key_link_convert_fail_tip", "1");
                message.updateLocalExtrasByKeys(map, true);
                MainLooperHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("msg_ext_key_link_convert_fail_tip", "0");
                        message.updateLocalExtrasByKeys(map, true);
                    }
                }, 2000L);
            } else {
                linkContent.setTitle(model.title);
                linkContent.setText(model.content);
                linkContent.setPicUrl(MediaIdUtils.toUrl(model.mediaId));
            }

            // Runs after both success and failure, passing the url and picUrl now held by the
            // content.
            if (messageSender != null) {
                this.messageSender.updateLinkMessage(message, linkContent.url(), linkContent.picUrl(), false);
            }
        }
    }

    /**
     * 获取链接文本对应的卡片，优先使用缓存
     * @param message
     * @param url
     */
    private void fetchCard(final Message message, final String url) {
        final ApiEventListener<ShareModel> apiEventListener = new ApiEventListener<ShareModel>() {
            @Override
            public void onDataReceived(ShareModel shareModel) {
                handleModel(shareModel);
            }

            public void handleModel(ShareModel shareModel) {
                if (shareModel != null) {
                    if (url!=null){
                        shareCache.put(url, shareModel);
                    }
                    applyCard(message, shareModel);
                } else {
                    // A null result from the service is handled as an error, so the failure title
                    // and tip are applied.
                    onException(null, null);
                }
            }

            @Override
            public void onException(String errorCode, String errorInfo) {
                applyCard(message, null);
            }

            @Override
            public void onProgress(Object shareModel, int progress) {
            }
        };
        ShareModel cache = shareCache.get(url);
        // On a cache hit the listener runs synchronously on the calling thread, puts the same
        // model back into the cache and applies it at once.
        if (cache != null) {
            apiEventListener.onDataReceived(cache);
        } else {
            ShareReverseInterface.getInterfaceImpl().parseUrlFilter(url, apiEventListener);
        }
    }
}
