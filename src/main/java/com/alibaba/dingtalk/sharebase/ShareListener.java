package com.alibaba.dingtalk.sharebase;

/** Told of the outcome of a share through one share target (ShareReverseInterface's share units). */
public interface ShareListener {
}
