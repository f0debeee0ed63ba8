package com.alibaba.android.dingtalk.userbase.model;

/**
 * The unified-login session that AliUserInterface.getUccSession hands out (null while none is
 * held). No caller in the tree reads a field of it yet.
 */
public class UccInternalSessionObject {
}
