/*
 * Groups the banner's view, presenter and timer callback interfaces so that view and presenter
 * depend only on each other's contracts.
 */
package com.alibaba.android.dingtalkim.luckytime;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;

public class LuckTimeBannerContract {
    public interface View {

        void updateAll(LuckyTimeRedPacketsPlanDo plan);

        void updateTime(LuckyTimeRedPacketsPlanDo plan);

        /**
         * Receives the reminder state that the presenter has just confirmed through setSubscribed.
         */
        void updateAlert(boolean subscribed);
    }

    public interface Presenter {
        void setSubscribed(boolean subscribed);

        boolean isSubscribed();

        void release();
    }

    public interface TimeTriggerListener {
        void onTimerTrigger();
    }
}
