package com.alibaba.dingtalk.sharebase.invitation;

/** Sends invitations from an activity; the share module hands one out (ShareReverseInterface.newInvitationManager). */
public interface IInvitationManager {
}
