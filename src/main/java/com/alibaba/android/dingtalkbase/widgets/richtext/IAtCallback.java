/*
 * Lets the host decide how @-mentions render and react: read-status checks and clicks receive the
 * RichTextContext with the mentioned uid and atId, and isIgnoreAtSpan can turn @ support off.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.content.Context;

import java.util.Map;

/**
 * 处理 @span
 */
public interface IAtCallback<D> {

    // 是否显示已读状态
    boolean isShowReadStatus(RichTextContext<D> context, String uid, String atId);

    // 是否已读
    boolean isRead(RichTextContext<D> context, String uid, String atId);

    // 处理 @span 点击
    void onClickUser(Context context, RichTextContext<D> richTextContext, String uid, String at);

    // 是否不需要@支持
    boolean isIgnoreAtSpan();

    // 自己的 Uid
    long getUid();

    Map<String, Long> getAtIdMapping();
}
