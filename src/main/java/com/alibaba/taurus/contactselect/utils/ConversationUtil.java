/*
 * Thin lookups of conversation keys through the IM conversation service. Both return an empty
 * string when no service is registered; otherwise they return whatever the service returns.
 */
package com.alibaba.taurus.contactselect.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.IMConversationService;

public class ConversationUtil {

    private static final int CONVERSATION_TYPE = 2;

    /**
     * The two arguments are passed to buildConversationKey in the same order.
     */
    public static String queryConversationId(String conversationKey ,String peerAccountId){
        String id = "";
        IMConversationService service = BundlePlatform.getService(IMConversationService.class);
        if (null != service) {
            id = service.buildConversationKey(conversationKey, peerAccountId);
        }
        return id;
    }

    public static String queryConversationByPeer(String peerId){
        String conversationId = "";
        IMConversationService service = BundlePlatform.getService(IMConversationService.class);
        if (null != service) {
             conversationId = service.getConversationKey(peerId);
        }
        return conversationId;
    }
}
