package com.almeto.android.dingtalk.redpackets.base.models;

/** A planned "lucky time" red packet in a conversation: its id, sender, start time (ms) and whether it is a bomb packet. */
public class LuckyTimeRedPacketsPlanDo {
    public String clusterid;
    public long senderId;
    public long timePlan;
    public boolean redPacketBomb;

    public boolean isRedPacketBomb() {
        return redPacketBomb;
    }
}
