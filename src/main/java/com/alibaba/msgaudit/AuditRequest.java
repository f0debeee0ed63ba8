/*
 * Data carrier for one audit request: a cid, the list of messages to audit, and a latest flag that
 * defaults to false. Fields are public, and the constructor stores the list reference without
 * copying it.
 */
package com.alibaba.msgaudit;

import java.util.ArrayList;

public final class AuditRequest {
    public String cid;
    public ArrayList<AuditMsg> messages;
    public boolean latest = false;

    public AuditRequest() {
    }
    public AuditRequest(String cid,
            ArrayList<AuditMsg> messages,
            boolean latest) {
        this.cid = cid;
        this.messages = messages;
        this.latest = latest;
    }

    public String  getCid(){return cid;}
    public ArrayList<AuditMsg>  getMessages(){return messages;}
    public boolean  isLatest(){return latest;}

    @Override
    public String toString(){
        return "AuditRequest{" +
                "cid=" + cid +
                ",msgs=" + messages +
                ",isLatest=" + latest +
                "}";
    }
}
