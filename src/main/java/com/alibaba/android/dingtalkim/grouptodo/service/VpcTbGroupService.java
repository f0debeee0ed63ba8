package com.alibaba.android.dingtalkim.grouptodo.service;

import com.alibaba.android.dingtalkim.grouptodo.model.UserTodoTagContext;
import com.selrovel.idl.client.RequestHandler;

/** The group to-do service: checks on the server whether a conversation's to-do tag still holds. */
public interface VpcTbGroupService {

    void checkUserTodoTagValid(UserTodoTagContext context, RequestHandler<Void> handler);
}
