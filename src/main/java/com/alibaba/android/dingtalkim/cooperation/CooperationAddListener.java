/*
 * Callback handing back the ids chosen in a cooperation add-member step.
 */
package com.alibaba.android.dingtalkim.cooperation;

import java.util.List;

/**
 * 协作联系数据添加成员回调
 *
 */
public interface CooperationAddListener {
    void onMembersAdded(List<Long> uids);
}
