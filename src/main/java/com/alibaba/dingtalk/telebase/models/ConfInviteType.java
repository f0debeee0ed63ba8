package com.alibaba.dingtalk.telebase.models;

/**
 * The state of a phone invite once the invite operation finished, as ConfInviteResult carries it.
 * No caller names a value yet.
 */
public enum ConfInviteType {
}
