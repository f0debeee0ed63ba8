package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/** Searches the text of the user's stored messages. */
public class AIMSearchService {
    private final AIMMsgService msgService;

    AIMSearchService(AIMMsgService msgService) {
        this.msgService = msgService;
    }

    /**
     * Messages whose text holds the keyword, newest first unless isAsc, within the time range,
     * conversations, content types and senders of params; results offset..maxNum of all matches.
     */
    public void SearchChatContent(AIMSearchChatContentParams params, AIMSearchChatContentListener listener) {
        if (params == null || params.keyword == null || params.keyword.isEmpty()) {
            if (listener != null) {
                listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, 400,
                        "empty keyword", "empty keyword", "", ""));
            }
            return;
        }
        String keyword = params.keyword.toLowerCase(Locale.ROOT);
        ArrayList<AIMSearchChatResult> matches = new ArrayList<>();
        for (AIMMessage message : msgService.sorted(null)) {
            if (message.isRecall || !inScope(message, params)) {
                continue;
            }
            String text = textOf(message);
            if (text == null) {
                continue;
            }
            ArrayList<AIMSearchHighlightRange> ranges = new ArrayList<>();
            String lower = text.toLowerCase(Locale.ROOT);
            for (int at = lower.indexOf(keyword); at >= 0; at = lower.indexOf(keyword, at + keyword.length())) {
                ranges.add(new AIMSearchHighlightRange(at, keyword.length()));
            }
            if (!ranges.isEmpty()) {
                matches.add(new AIMSearchChatResult(message, ranges));
            }
        }
        if (!params.isAsc) {
            Collections.reverse(matches);
        }
        int from = Math.min(Math.max(params.offset, 0), matches.size());
        int to = params.maxNum <= 0 ? matches.size() : Math.min(params.maxNum, matches.size());
        ArrayList<AIMSearchChatResult> page = new ArrayList<>(matches.subList(from, Math.max(from, to)));
        if (listener != null) {
            listener.OnSuccess(page, matches.size());
        }
    }

    private static boolean inScope(AIMMessage message, AIMSearchChatContentParams params) {
        if (params.startTime > 0 && message.createdAt < params.startTime) {
            return false;
        }
        if (params.endTime > 0 && message.createdAt > params.endTime) {
            return false;
        }
        if (params.cids != null && !params.cids.isEmpty() && !params.cids.contains(message.cid)) {
            return false;
        }
        if (params.senders != null && !params.senders.isEmpty() && !params.senders.contains(message.sender)) {
            return false;
        }
        // the biz tags sort the messages that carry one (files, links, at and reply messages); a message with
        // none, such as a plain text, is matched by its content type alone
        if (params.bizTags != null && !params.bizTags.isEmpty() && message.bizInfo != null
                && message.bizInfo.bizTag != null && !message.bizInfo.bizTag.isEmpty()
                && !params.bizTags.contains(message.bizInfo.bizTag)) {
            return false;
        }
        AIMMsgContentType type = message.content == null ? null : message.content.contentType;
        if (params.supportMsgTypes != null && !params.supportMsgTypes.isEmpty() && !params.supportMsgTypes.contains(type)) {
            return false;
        }
        if (type == AIMMsgContentType.CONTENT_TYPE_CUSTOM && params.supportSubTypes != null
                && !params.supportSubTypes.isEmpty() && message.content.customContent != null
                && !params.supportSubTypes.contains(message.content.customContent.type)) {
            return false;
        }
        if (params.notAtUids != null && !params.notAtUids.isEmpty() && type == AIMMsgContentType.CONTENT_TYPE_STRUCT
                && message.content.structContent != null && message.content.structContent.elements != null) {
            for (AIMMsgStructElement element : message.content.structContent.elements) {
                if (element.uidElement != null && params.notAtUids.contains(element.uidElement.uid)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The searchable text of a message: its biz text when set, else its text, the text parts of a
     * struct, or a link's title.
     */
    private static String textOf(AIMMessage message) {
        if (message.bizInfo != null && message.bizInfo.bizText != null && !message.bizInfo.bizText.isEmpty()) {
            return message.bizInfo.bizText;
        }
        AIMMsgContent content = message.content;
        if (content == null || content.contentType == null) {
            return null;
        }
        switch (content.contentType) {
            case CONTENT_TYPE_TEXT:
                return content.textContent == null ? null : content.textContent.text;
            case CONTENT_TYPE_STRUCT:
                if (content.structContent == null || content.structContent.elements == null) {
                    return null;
                }
                StringBuilder text = new StringBuilder();
                for (AIMMsgStructElement element : content.structContent.elements) {
                    if (element.textContent != null && element.textContent.text != null) {
                        text.append(element.textContent.text);
                    } else if (element.uidElement != null && element.uidElement.defaultNick != null) {
                        text.append(element.uidElement.prefix == null ? "" : element.uidElement.prefix)
                                .append(element.uidElement.defaultNick);
                    }
                }
                return text.toString();
            case CONTENT_TYPE_LINK:
                return content.linkContent == null ? null : content.linkContent.title;
            default:
                return null;
        }
    }
}
