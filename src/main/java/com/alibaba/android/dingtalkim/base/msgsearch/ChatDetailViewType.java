package com.alibaba.android.dingtalkim.base.msgsearch;

/**
 * The kinds of rows in a chat's message-detail and search lists; the ordinal is the adapter's
 * view type.
 */
public enum ChatDetailViewType {
    Image, EncryptImage, SpaceFile, RobotMarkdown, BizNameCard, Multi, Namecard, Reply, VIDEO,
    RichTextCard, LINK, ForwardCombine
}
