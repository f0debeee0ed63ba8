/*
 * Message describing an operation on a contact: delete, receive or memo, chosen by type, together
 * with the contact's user id and an optional memo. applyModel is assigned directly by the sender,
 * because neither constructor takes it.
 */
package com.alibaba.taurus.user.interfaze.bean;

import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.framework.message.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContactOpMessage implements Message {
    public int type;
    public String contactUserId;
    public String memo;
    public ContactApplyViewModel applyModel;

    /**
     * Source-retention marker listing the allowed type values; it guides tooling only, and nothing
     * checks type at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactOpType {
        int DEL_CONTACT = 0;
        int RECEIVE_CONTACT = 1;
        int MEMO_CONTACT = 2;
    }

    public ContactOpMessage(@ContactOpType int type, String contactUserId) {
        this.type = type;
        this.contactUserId = contactUserId;
    }
    public ContactOpMessage(@ContactOpType int type, String contactUserId,String memo) {
        this.type = type;
        this.contactUserId = contactUserId;
        this.memo = memo;
    }

    @Override
    public int getThreadMode() {
        // Returns thread mode 2, the same value as the other messages in this package.
        return 2;
    }
}
