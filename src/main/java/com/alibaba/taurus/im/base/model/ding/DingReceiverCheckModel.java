/*
 * Tells, per receiver, whether the operation is allowed and why not.
 */
package com.alibaba.taurus.im.base.model.ding;

public class DingReceiverCheckModel {
    public String receiverId;
    public boolean canOperation;
    public String notOperationMsgDesc;
    public String notOperationMsgCode;
}
