package com.alibaba.android.dingtalkim.luckytime;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;

import java.util.List;

/** Told when a conversation's lucky-time red packet plans change (a plan is removed). */
public interface LuckyTimePlanChangeListener {
    void onPlanChanged(String convId, List<LuckyTimeRedPacketsPlanDo> planList);
}
