package com.alibaba.dingtalk.cspacebase.idl.service;

import com.alibaba.dingtalk.cspacebase.idl.model.CommentAddModel;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/**
 * The message-comment calls, sent through ServiceFactory.
 */
@AppName("DD")
public interface MessageCommentIService extends SClient {

    void addComment(CommentAddModel request, RequestHandler<CommentIContentModel> callback);
}
