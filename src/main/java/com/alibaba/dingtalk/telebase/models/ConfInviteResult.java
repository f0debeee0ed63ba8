/*
 * Wraps one mutable ConfInviteType field, supplied at construction.
 */
package com.alibaba.dingtalk.telebase.models;

/**
 * 电话邀请操作完成后的电话邀请状态。
 */
public class ConfInviteResult {

    public ConfInviteType inviteType;

    public ConfInviteResult(ConfInviteType inviteType) {
        this.inviteType = inviteType;
    }

}
