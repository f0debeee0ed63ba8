package com.alibaba.taurus.dingtalkadapter.encrypt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.Map;

class PlainTextMessageDbPlugin {

    private static final String TAG = "CustomMessageDbPlugin";

    private static final int MAX_SUMMARY_ITEMS = 4;

    public static boolean handleCustomMessage(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }
        IMMessageFullLinkTracker.INSTANCE.commitReceivePoint(message, "1000");
        MessageContent messageContent = message.messageContent();

        if (messageContent.type() == 6005) {
            return handleMergeForwardMessage(message);
        } else if (messageContent.type() == 6007) {
            return handleBizContentMessage(message);
        }

        return false;
    }

    /**
     * 处理合并转发的自定义消息
     */
    private static boolean handleMergeForwardMessage(Message message) {

        try {
            Map<String, String> localExtras = message.localExtras();
            // 已经处理过的消息无需重复处理
            if (TextUtils.equals(localExtras.get("isDecrypt"), "1")) {
                return false;
            }

            CustomContentImpl customContent = (CustomContentImpl) message.messageContent();
            Map<String, String> sourceExt = customContent.extension();

            String title = sourceExt.get("title");
            String contentStr = sourceExt.get("content");                  // 合并消息的源内容

            JSONArray sourceItemsArray = JSON.parseArray(contentStr);      // 合并消息的源内容列表

            StringBuilder summaryBuilder = new StringBuilder(); // 消息摘要

            for (int index = 0; index < sourceItemsArray.size(); index++) {
                JSONObject sourceItemObj = sourceItemsArray.getJSONObject(index);

                String content;
                int contentType = sourceItemObj.getIntValue("msgContentType");                 // 合并消息内容类型
                if (contentType == 1) {
                    content = sourceItemObj.getString("text");                                 // 合并消息内容
                    sourceItemObj.put("text", content);
                } else {
                    content = IMUtils.getMessageTipByType(contentType);     // 合并消息内容, 替换
                }

                // 提取消息前四条信息拼接成消息摘要
                if (index < MAX_SUMMARY_ITEMS) {
                    summaryBuilder.append(sourceItemObj.getString("senderName"));
                    summaryBuilder.append(": ");
                    summaryBuilder.append(content);

                    boolean append = index < MAX_SUMMARY_ITEMS - 1
                            && index < sourceItemsArray.size() - 1;
                    if (append) {
                        summaryBuilder.append("\n");
                    }
                }
            }

            // 将替换的内容更新至 customContent
            sourceExt.put("content", sourceItemsArray.toJSONString());
            customContent.setExtension(sourceExt);

            // 本地 content 里插入计算出来的摘要等
            localExtras.put("isDecrypt", "1");
            localExtras.put("summary", summaryBuilder.toString());
            localExtras.put("content", sourceItemsArray.toJSONString());
            localExtras.put("title", title);

            return true;
        } catch (Exception e) {
            IMLogger.logException(TAG, "handleMergeForwardMessage:", e);
        }

        return false;
    }

    private static boolean handleBizContentMessage(Message message) {
        Map<String, String> localExtras = message.localExtras();
        // 已经处理过的消息无需重复处理
        if (TextUtils.equals(localExtras.get("isDecrypt"), "1")) {
            return false;
        }

        CustomContentImpl customContent = (CustomContentImpl) message.messageContent();
        if (customContent == null || customContent.extension() == null) {
            return false;
        }

        try {
            fillFromAttachment(customContent.extension().get("bizContent"), message);
        } catch (Exception e) {
            IMLogger.logException(TAG, "handleBizContentMessage:", e);
            return false;
        }
        return true;
    }

    private static void fillFromAttachment(String json, Message message) {
        Map<String, String> localExtras = message.localExtras();
        AttachmentDing attachment = JSON.parseObject(json, AttachmentDing.class);
        localExtras.put("text", attachment.text);
        localExtras.put("isDecrypt", "1");
        localExtras.put("biz_content", json);
    }
}
