package com.alibaba.android.dingtalk.openapi.user.model;

/**
 * One avatar that an entry plug-in (userbase BaseEntryPlugin.getAvatars) shows. No caller in the
 * tree reads a field of it yet.
 */
public class AvatarObject {
}
