/*
 * Builds chat-detail item holders as an outer holder wrapping a stub chosen by message type. The
 * outer holder handles the shared item shell and forwards views and data to the stub, which draws
 * the message body. There are two parallel paths, one for the normal detail list and one for
 * in-conversation search. Each path maps a view type to a stub and falls back to a text stub for
 * any type it does not list.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.android.dingtalkim.mdrender.MdBizProvider;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class ChatListDetailViewHolderFactory {

    /**
     * Each call makes a fresh outer holder and stub pair, and the outer constructor links the stub
     * back to that holder.
     */
    public static AbsChatDetailViewHolder createViewHolder(Activity activity, ChatDetailViewType chatDetailViewType, MdBizProvider mdBizProvider2) {
        return new IMChatDetailViewHolder(activity, createStubViewHolder(activity, chatDetailViewType, mdBizProvider2));
    }

    private static AbsChatDetailStubViewHolder createStubViewHolder(Activity activity, ChatDetailViewType chatDetailViewType, MdBizProvider mdBizProvider2) {
        // Switching on a null view type throws NullPointerException. Only RobotMarkdown receives
        // the markdown provider, and types with no case here, such as LINK or ForwardCombine, get
        // the text stub.
        switch (chatDetailViewType) {
            case Image:
                return new ChatDetailImageViewHolder(activity);
            case EncryptImage:
                return new ChatDetailEncryptImageViewHolder(activity);
            case SpaceFile:
                return new ChatDetailSpaceFileViewHolder(activity);
            case RobotMarkdown:
                return new ChatDetailRobotMarkdownViewHolder(activity, mdBizProvider2);
            case BizNameCard:
                return new ChatDetailBizNameCardViewHolder(activity);
            case Multi:
                return new ChatDetailMultiViewHolder(activity);
            case Namecard:
                return new ChatDetailNamecardViewHolder(activity);
            case Reply:
                return new ChatDetailReplyViewHolder(activity);
            case VIDEO:
                return new ChatDetailVideoViewHolder(activity);
            case RichTextCard:
            	// With the rich text card flag off, break leaves the switch and the item is drawn
            	// by the text stub, just like an unlisted type.
            	if(IMGrayUtil.isRichTextCardEnabled()){
            		return new ChatDetailRichTextCardViewHolder(activity);
            	}
            	break;
            default:
                //普通文本消息
        }
        return new ChatDetailTextViewHolder(activity);
    }

    private static AbsChatDetailStubViewHolder createSearchStubViewHolder(Activity activity, ChatDetailViewType chatDetailViewType) {
        // In the search variant, VIDEO and RichTextCard have no case and so use the search text
        // stub, and the markdown stub is built with a null provider.
        switch (chatDetailViewType) {
            case Image:
                return new SearchChatDetailImageViewHolder(activity);
            case EncryptImage:
                return new SearchChatDetailEncryptImageViewHolder(activity);
            case Multi:
                return new SearchChatDetailMultiViewHolder(activity);
            case Reply:
                return new SearchChatDetailReplyViewHolder(activity);
            case RobotMarkdown:
                return new SearchChatDetailRobotMarkdownViewHolder(activity, null);
            case SpaceFile:
                return new SearchChatDetailSpaceFileViewHolder(activity);
            case Namecard:
                // When the flag is off, Namecard has no return and falls through into the
                // BizNameCard case; if the flag is still off there, both types get the search
                // reply stub. For example, flag off with type Namecard gives
                // SearchChatDetailReplyViewHolder.
                if (IMGrayUtil.isSearchUpgradeMsgRecallEnabled()) {
                    return new SearchChatDetailNamecardViewHolder(activity);
                }
            case BizNameCard:
                if (IMGrayUtil.isSearchUpgradeMsgRecallEnabled()) {
                    return new SearchChatDetailBizNameCardViewHolder(activity);
                }
                return new SearchChatDetailReplyViewHolder(activity);
            case LINK:
                return new SearchChatDetailLinkViewHolder(activity);
            case ForwardCombine:
                return new SearchChatDetailForwardCombineViewHolder(activity);

        }
        return new SearchChatDetailTextViewHolder(activity);
    }

    /**
     * 会话内搜索viewHolder
     */
    public static AbsChatDetailViewHolder createSearchViewHolder(Activity activity, ChatDetailViewType chatDetailViewType) {
        return new SearchChatDetailViewHolder(activity, createSearchStubViewHolder(activity, chatDetailViewType));
    }
}
