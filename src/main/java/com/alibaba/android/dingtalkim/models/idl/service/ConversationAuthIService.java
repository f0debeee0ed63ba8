package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.CheckAuditJoinGroupReqModel;
import com.alibaba.android.dingtalkim.models.idl.CheckAuditJoinGroupResultModel;
import com.alibaba.wukong.idl.im.models.AuditJoinGroupStatusModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's audited group joins: check what a join brings, then report the audit's status. */
public interface ConversationAuthIService {

    void auditJoinGroupCheck(CheckAuditJoinGroupReqModel request, RequestHandler<CheckAuditJoinGroupResultModel> handler);

    void auditJoinGroupStatus(AuditJoinGroupStatusModel status, SendMessageModel message, RequestHandler<Void> handler);
}
