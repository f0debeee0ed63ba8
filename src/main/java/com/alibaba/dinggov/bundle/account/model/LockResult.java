/*
 * Pairs a verify message with an optional flow ticket. The one-argument constructor leaves
 * flowTicket null, the no-argument one leaves both fields null, and setters can replace either
 * field later.
 */
package com.alibaba.dinggov.bundle.account.model;

public class LockResult {

    private String verifyMsg;

    private String flowTicket;

    public LockResult(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public LockResult(String verifyMsg, String flowTicket) {
        this.flowTicket = flowTicket;
        this.verifyMsg = verifyMsg;
    }

    public LockResult() {

    }


    public String getFlowTicket() {
        return flowTicket;
    }

    public void setFlowTicket(String flowTicket) {
        this.flowTicket = flowTicket;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }
}
