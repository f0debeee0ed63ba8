package com.alibaba.android.dingtalkbase.models;

/**
 * One SIM card slot as PhoneCallUtil reads it: display name, number, slot index, active state
 * (0 for an empty or inactive slot) and subscription id.
 */
public class SIMCardSlotInfo {

    private final String displayName;
    private final String number;
    private final int slotIndex;
    private final int activeState;
    private final int subscriptionId;

    public SIMCardSlotInfo(String displayName, String number, int slotIndex, int activeState, int subscriptionId) {
        this.displayName = displayName;
        this.number = number;
        this.slotIndex = slotIndex;
        this.activeState = activeState;
        this.subscriptionId = subscriptionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumber() {
        return number;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public int getActiveState() {
        return activeState;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public String toString() {
        return "SIMCardSlotInfo{displayName=" + displayName + ", slotIndex=" + slotIndex
                + ", activeState=" + activeState + ", subscriptionId=" + subscriptionId + "}";
    }
}
