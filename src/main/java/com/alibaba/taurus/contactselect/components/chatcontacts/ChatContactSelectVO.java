package com.alibaba.taurus.contactselect.components.chatcontacts;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.io.Serializable;
import java.util.List;

/**
 * The chats a picker offers: the recent chats loaded so far, whether more can be loaded, and the
 * chats recently forwarded to.
 */
public class ChatContactSelectVO implements Serializable {
    public List<ContactSelectModel> contactList;
    public boolean hasMore;
    public List<ContactSelectModel> recentForwardList;
}
