package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.models.CoopGroupAddMembersRequestObject;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersRequestObject;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersResultObject;
import com.alibaba.android.dingtalkim.models.idl.service.GroupRecommendationIService;
import com.alibaba.android.dingtalkim.rpc.idl.CoopGroupIService;
import com.alibaba.android.dingtalkim.rpc.idl.model.CoopGroupCheckMembersModel;
import com.alibaba.wukong.idl.im.models.CoopGroupAddMembersRequestModel;
import com.selrovel.idl.client.ServiceFactory;

/**
 * Conversation requests of the chat screens, through the IM engine.
 */
public class IMApiImpl {

    private static final IMApiImpl INSTANCE = new IMApiImpl();

    public static IMApiImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Pins the conversation to the top of the session list, or unpins it; the listener hears the
     * outcome on the main thread.
     */
    public void setConversationPinned(String cid, final boolean pinned, final ApiEventListener<Void> listener) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
                    return;
                }
                conversation.stayOnTop(pinned, new Callback<Long>() {
                    @Override
                    public void onSuccess(Long top) {
                        ApiListenerMainUtil.notifyDataReceived(listener, null);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        ApiListenerMainUtil.notifyException(listener, code, reason);
                    }

                    @Override
                    public void onProgress(Long data, int progress) {
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                ApiListenerMainUtil.notifyException(listener, code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    /** Clears the current user's "first joined" mark of a group on the server. */
    public void clearGroupFirstJoin(String cid, ApiEventListener<Void> listener) {
        GroupRecommendationIService service = ServiceFactory.get(GroupRecommendationIService.class);
        if (service == null) {
            return;
        }
        service.clearGroupFirstJoin(cid, new RPCRequestHandler<Void>(listener) {
        });
    }

    /** Asks which of the members to add to a cooperation group have no certified org. */
    public void checkCoopGroupMembers(CoopGroupCheckMembersRequestObject request,
                                      ApiEventListener<CoopGroupCheckMembersResultObject> listener) {
        if (request == null || request.conversationId == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(CoopGroupIService.class).checkMembers(request.conversationId, request.memberIds,
                new RPCRequsetHandlerExt<CoopGroupCheckMembersModel, CoopGroupCheckMembersResultObject>(listener) {
                    @Override
                    public CoopGroupCheckMembersResultObject convertDo(CoopGroupCheckMembersModel model) {
                        return CoopGroupCheckMembersModel.toObject(model);
                    }
                });
    }

    /** Adds members to a cooperation group with the orgs that the user confirmed. */
    public void addCoopGroupMembers(CoopGroupAddMembersRequestObject request, ApiEventListener<Void> listener) {
        if (request == null || request.conversationId == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        CoopGroupAddMembersRequestModel model = new CoopGroupAddMembersRequestModel();
        model.cid = request.conversationId;
        model.toAddOrgIds = request.orgIds;
        model.uids = request.memberIds;
        ServiceFactory.get(CoopGroupIService.class).addMembers(model, new RPCRequestHandler<Void>(listener) {
        });
    }
}
