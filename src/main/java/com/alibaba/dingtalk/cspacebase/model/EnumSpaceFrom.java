package com.alibaba.dingtalk.cspacebase.model;

/**
 * Where a file that SpaceFileSaveParam saves comes from. No caller names a value yet.
 */
public enum EnumSpaceFrom {
}
