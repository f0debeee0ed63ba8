/*
 * Implements the presenter for a single plan's reminder subscription. setSubscribed sends the
 * change through RedPacketInterface and, only on success, updates the view, stores the flag and
 * shows a confirmation toast when subscribing. On failure an error toast is shown and the reason
 * traced, leaving the view and the stored flag unchanged. isSubscribed reads the stored flag back
 * without any network call and defaults to false. release does nothing.
 */
package com.alibaba.android.dingtalkim.luckytime;

import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

/**
 * Handles the reminder subscription of one plan; the state is kept in the app preferences under a
 * key per clusterid.
 */
public class LuckyTimeBannerPresenter implements LuckTimeBannerContract.Presenter {

    private static final String ALERT_KEY_PREFIX = "lucky_time_redpackets_alert";

    private LuckyTimeRedPacketsPlanDo plan;
    private LuckTimeBannerContract.View view;

    public LuckyTimeBannerPresenter(LuckTimeBannerContract.View view, LuckyTimeRedPacketsPlanDo plan) {
        this.plan = plan;

        this.view = view;
    }

    @Override
    public void release() {

    }

    @Override
    public void setSubscribed(final boolean b) {
        RedPacketInterface.getInterfaceImpl().subscribePlan(plan.senderId, this.plan.clusterid,
                b, new ApiEventListener<Void>() {
            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
                TraceUtils.trace("redpackets", "", StringUtils.concat(new String[]{"subscribePlan onException reason ", reason}));
            }

            @Override
            public void onDataReceived(Void aVoid) {
                onSubscribeResult(aVoid);
            }

            @Override
            public void onProgress(Object aVoid, int i) {

            }

            // The view is updated before the preference write, and after both calls isSubscribed
            // returns the confirmed value.
            public void onSubscribeResult(Void aVoid) {
                view.updateAlert(b);

                String key = getSubscribeKey();
                if (!TextUtils.isEmpty(key)) {
                    // update memory cache
                    PreferenceUtils.putAppBoolean(key, b);
                }

                if (b) {
                    AndTools.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.dt_redenvelop_pick_remind), 0);
                }

            }
        });
    }

    @Override
    public boolean isSubscribed() {
        String key = getSubscribeKey();
        if (!TextUtils.isEmpty(key)) {
            // read memory cache
            return PreferenceUtils.getAppBoolean(key, false);
        }
        return false;
    }

    /**
     * For example, clusterid "c1" gives the key "lucky_time_redpackets_alert_c1", so each plan
     * keeps its own flag.
     */
    private String getSubscribeKey() {
        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        ddStringBuilder.append(ALERT_KEY_PREFIX).append("_").append(this.plan.clusterid);
        return ddStringBuilder.toString();
    }
}
