/*
 * Callback that is told which member was taken off the selected list.
 */
package com.alibaba.android.dingtalkim.chat.member;

public interface RemoveClickListener {
    void onRemove(MemberObject memberObject);
}
