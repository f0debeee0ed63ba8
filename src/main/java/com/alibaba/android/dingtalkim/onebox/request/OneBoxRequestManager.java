/*
 * Builds a chain of three handlers that decide how Onebox data for a conversation is requested,
 * linked in the order OA work, float window, normal conversation. Each handler receives the
 * OneBoxCenter and the conversation, and returns true when it claims the conversation or false
 * when it declines. A handler that claims sets the center's request type: 1 for the float window
 * handler and 0 for the other two.
 */
package com.alibaba.android.dingtalkim.onebox.request;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.onebox.floatwindow.FloatWindowManager;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

/*
 * 1. 先查看是否满足OA工作消息条件
 * 2. 然后接着再查看是否存在直通车浮窗
 * 3. 最后走普通的会话逻辑
 * 4. 框架结构，负责任链搭建。
 */
public class OneBoxRequestManager {

    private static final String TAG = "OneBoxRequestManager";

    /**
     * Returns the head of the chain, the OA work handler.
     */
    public static OneBoxRequestHandler buildHandlerChain() {
        OneBoxRequestHandler oaWorkRequestHandler = new OAWorkRequestHandler();
        OneBoxRequestHandler floatWindowRequestHandler = new FloatWindowRequestHandler();
        OneBoxRequestHandler normalRequestHandler = new NormalRequestHandler();

        // 请求处理链
        oaWorkRequestHandler.setNextHandler(floatWindowRequestHandler);
        floatWindowRequestHandler.setNextHandler(normalRequestHandler);

        return oaWorkRequestHandler;
    }

    static class NormalRequestHandler extends OneBoxRequestHandler {

        @Override
        protected boolean handle(OneBoxCenter oneBoxCenter, Conversation conversation) {
            // Request type 0 is set before the bizId check, so it is also set when this handler
            // declines.
            oneBoxCenter.setRequestType(0);

            long bizId = ConversationUtils.getBizId(conversation.conversationId());
            // A bizId of 0 makes the handler decline without setting the conversation or sending a
            // request.
            if (bizId != 0) {
                oneBoxCenter.setConversation(conversation);
                oneBoxCenter.requestOneBox(bizId);
                return true;
            } else {
                return false;
            }
        }
    }

    static class FloatWindowRequestHandler extends OneBoxRequestHandler {

        @Override
        protected boolean handle(OneBoxCenter oneBoxCenter, Conversation conversation) {
            boolean hasFloatWindow = FloatWindowManager.hasFloatWindow(conversation);

            if (hasFloatWindow) {
                // The request uses the float window's bizId rather than the conversation's, and
                // type 1 is set only after the request call.
                oneBoxCenter.requestOneBox(oneBoxCenter.getFloatWindowBizId(conversation));
                oneBoxCenter.setRequestType(1);
                IMTraceUtils.trace(TAG, "FloatWindowRequestHandler handle hasFloatWindow cid = ",
                        conversation.conversationId(), " hasLive =", FloatWindowManager.hasLive(conversation));
                return true;
            }

            return false;
        }
    }

    static class OAWorkRequestHandler extends OneBoxRequestHandler {

        @Override
        protected boolean handle(OneBoxCenter oneBoxCenter, Conversation conversation) {
            // Only conversations with tag 7 qualify, and the org id is read from the extension key
            // org_id.
            if (conversation.tag() == 7L) {

                Map<String, String> extension = conversation.extension();
                if (extension == null) {
                    return false;
                } else {
                    oneBoxCenter.setRequestType(0);

                    String orgIdStr = extension.get("org_id");
                    try {
                        // A missing org_id yields null, which Long.parseLong rejects with
                        // NumberFormatException, so the Onebox is disabled; "abc" ends the same
                        // way. "0" or "-5" parse without error, but no request is sent.
                        long orgId = Long.parseLong(orgIdStr);

                        if (orgId > 0) {
                            oneBoxCenter.requestOrgOneBox(orgId);
                        }
                    } catch (NumberFormatException e) {
                        TraceUtils.traceError("im"
                                , StringUtils.concat("OAWorkRequestHandler get oid exception "
                                , e.getMessage()));
                        oneBoxCenter.setOneBoxEnabled(false);
                    }

                    // The handler claims the conversation whether the org request was sent, was
                    // skipped for a non-positive id, or failed to parse.
                    return true;
                }
            }

            return false;
        }
    }
}
