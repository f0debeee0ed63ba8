package com.alibaba.dinggov.bundle.contact.condition;

/** A request to add a contact: who applies, to whom, with what message and from where. */
public class CreateContactApplyCondition {
    public String applyTenantId;
    public String applyUserId;
    public String appliedUserId;
    public String applyMsg;
    public String addSrcCode;
    public String groupCid;
}
