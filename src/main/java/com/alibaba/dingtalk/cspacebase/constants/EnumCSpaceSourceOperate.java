package com.alibaba.dingtalk.cspacebase.constants;

/**
 * What is done with a space file that a chat hands to the space module: previewed, edited online
 * or copied into another space.
 */
public enum EnumCSpaceSourceOperate {
    PREVIEW,
    ONLINE_EDIT,
    TRANSFER_DENTRY
}
