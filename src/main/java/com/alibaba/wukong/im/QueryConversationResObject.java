package com.alibaba.wukong.im;

import java.util.List;

/** A page of the conversation list as a query gives it, and whether more may follow. */
public class QueryConversationResObject {
    public List<Conversation> conversations;
    public boolean hasMore;
}
