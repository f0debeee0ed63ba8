package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** One page of a group's members as the server shows them (IIMAPI.getGroupMembersByIds). */
public class GroupMembersViewObject implements Serializable {
}
