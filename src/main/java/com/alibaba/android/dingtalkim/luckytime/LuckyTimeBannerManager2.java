/*
 * Drives the lucky-time red packet banner of one conversation from the plan list held by
 * LuckyTimePlanDataCenter. start registers a change listener and loads the list, and both paths
 * feed updatePlans. updatePlans hides the banner on an empty list or, when the list differs, fills
 * the banner with one view per plan and dispatches the first plan. dispatchPlan sorts that plan by
 * start time: far-off plans get a delayed show, near or just-started ones get a one-second tick
 * calling notifyTimeTriggers, and older ones are removed. pause stops the timers, and destroy also
 * unregisters the listener and drops the activity.
 */
package com.alibaba.android.dingtalkim.luckytime;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.BombPacketUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkim.views.IMBanner;
import com.alibaba.android.dingtalkim.views.LuckyTimeBannerView;
import com.alibaba.android.dingtalkim.views.LuckyTimeBombBannerView;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LuckyTimeBannerManager2 {
    private static final String TAG = "LuckyTimeBannerManager2";

    private final LuckyTimeCallback callback;

    /**
     * Set to null by destroy. The posted runnables test it with instanceof, so work that fires
     * after destroy does nothing.
     */
    private Activity activity;

    /**
     * Either null or the last non-empty list accepted by updatePlans. Element 0 is the plan that
     * drives all scheduling.
     */
    private List<LuckyTimeRedPacketsPlanDo> planList;

    private IMBanner banner;

    private final Conversation conversation;

    // 显示前的5分钟
    private final static int SHOW_ADVANCE_MS = 300 * 1000;

    // 低于这个阈值的，认为时间过于接近，当作已经进入激活状态
    private final static int NEAR_THRESHOLD_MS = 30 * 1000;

    // 红包已经过期
    private final static int STATE_EXPIRED = 1;

    // 红包还没开始
    private final static int STATE_PENDING = 2;

    // 红包活动当中
    private final static int STATE_ACTIVE = 3;

    // 每秒1次
    private final static int TICK_INTERVAL_MS = 1000;

    /**
     * Both are recreated by startCountdown and nulled by cancelCountdown. The old timer is
     * cancelled before a new one is made, so only one tick timer runs per manager.
     */
    private TimerTask countdownTask;
    private Timer countdownTimer;

    public LuckyTimeBannerManager2(ChatMsgBaseActivity activity, LuckyTimeCallback callback, Conversation conversation) {
        // Only the constructor, start, loadPlans and destroy enforce the main thread. The timer
        // thread only posts to the main looper and never touches these fields itself.
        CommonUtils.throwExceptionNotMainThread();
        this.activity = activity;
        this.callback = callback;
        this.conversation = conversation;
    }

    public void start() {
        CommonUtils.throwExceptionNotMainThread();

        if (conversation != null) {
            // The listener is keyed by conversation id, and destroy unregisters it with the same
            // id.
            LuckyTimePlanDataCenter.getInstance().registerPlanChangeListener(conversation.conversationId(), new LuckyTimePlanChangeListener() {
                @Override
                public void onPlanChanged(String convId, List<LuckyTimeRedPacketsPlanDo> planList) {
                    updatePlans(planList);
                }
            });
        }

        loadPlans();
    }

    public void loadPlans() {
        CommonUtils.throwExceptionNotMainThread();

        if (conversation != null) {
            // Errors and progress are ignored, so a failed load leaves the current banner and
            // timers as they are.
            LuckyTimePlanDataCenter.getInstance().loadPlans(conversation.conversationId(), new ApiEventListener() {
                    @Override
                    public void onException(String errorcode, String reason) {

                    }

                    @Override
                    public void onDataReceived(Object data) {
                        handlePlanData((List<LuckyTimeRedPacketsPlanDo>)data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    public void handlePlanData(List<LuckyTimeRedPacketsPlanDo> planDoList) {
                        updatePlans(planDoList);
                    }
            });
        }
    }

    /**
     * Re-evaluates the first plan against the current clock, for example after pause. A non-null
     * planList always has an element 0, because updatePlans only stores non-empty lists.
     */
    public void checkLuckyTime() {
        // dispatch
        List<LuckyTimeRedPacketsPlanDo> list = planList;
        if (list != null) {
            dispatchPlan(list.get(0));
        }
    }

    /**
     * Keeps the listener and planList, so checkLuckyTime can restart the timers later.
     */
    public void pause() {
        cancelAll();
    }

    public void destroy() {
        CommonUtils.throwExceptionNotMainThread();

        cancelAll();

        if (conversation != null) {
            LuckyTimePlanDataCenter.getInstance().unregisterPlanChangeListener(conversation.conversationId());
        }

        activity = null;
    }

    /**
     * Resolves the id against the current planList by clusterid, then asks the data center to drop
     * that exact plan object.
     */
    public void removePlan(final String planId) {
        if (conversation == null ||
                TextUtils.isEmpty(planId)) {
            return;
        }

        LuckyTimeRedPacketsPlanDo packetsPlanDo = findPlan(planId);
        if (null != packetsPlanDo) {
            LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), packetsPlanDo);
        } else {
            TraceUtils.trace("im", "null", "redPacketsPlanDo is null");
        }
    }

    private LuckyTimeRedPacketsPlanDo findPlan(String planId) {
        if (!TextUtils.isEmpty(planId) && planList != null && planList.size() > 0) {
            for (LuckyTimeRedPacketsPlanDo packetsPlanDo : planList) {
                if (planId.equals(packetsPlanDo.clusterid)) {
                    return packetsPlanDo;
                }
            }
        }
        return null;
    }

    public void setBannerVisibility(int visibility) {
        ViewUtils.setVisibility(banner, visibility);
    }

    /**
     * The callback fires before the activity check, so it runs even when the update is then
     * discarded.
     */
    private void updatePlans(List<LuckyTimeRedPacketsPlanDo> planDoList) {
        if (callback != null) {
            callback.onPlansRefreshing();
        }

        if (!AndTools.isActivityAlive(activity)) {
            TraceUtils.trace("im", "null", "Activity has finish");
            return;
        }

        if (null == planDoList || planDoList.size() == 0) {
            TraceUtils.trace("im", "null", "notifyDataChanged null == planDoList || planDoList.size() == 0");
            if (banner != null) {
                banner.setVisibility(View.GONE);
                banner.setFoldedValue(false);
            }

            // 取消掉，等待下次update出来
            cancelAll();

            // A null planList makes isPlanListChanged report the next non-empty list as changed,
            // so it is shown again.
            planList = null;
        } else if (isPlanListChanged(planDoList)) {
            planList = planDoList;
            // The banner field caches the view, and the stub is only inflated when no banner is
            // found in the layout.
            if (banner == null) {
                banner = activity.findViewById(R.id.chat_lucktime_banner);
            }

            if (banner == null){
                ViewStub viewStub = activity.findViewById(R.id.vs_chat_lucktime_banner);
                if (viewStub == null){
                    return;
                }
                banner = (IMBanner) viewStub.inflate();
            }
            banner.setCloseMethod(2);
            banner.setVisibility(View.VISIBLE);
            banner.setCurrentConversation(this.conversation);

            // Maps each plan to the view class that renders it. The bomb view is used only when
            // the plan is a bomb and bomb packets are enabled.
            HashMap bannerDataMap = new HashMap();
            for (LuckyTimeRedPacketsPlanDo packetsPlanDo:planDoList) {
                if (packetsPlanDo == null) {
                    continue;
                }
                if (packetsPlanDo.isRedPacketBomb() && BombPacketUtils.isBombEnabled()) {
                    bannerDataMap.put(packetsPlanDo, LuckyTimeBombBannerView.class);
                } else {
                    bannerDataMap.put(packetsPlanDo, LuckyTimeBannerView.class);
                }
            }
            banner.setData(bannerDataMap);
            dispatchPlan(planDoList.get(0));
        } else {
            TraceUtils.trace("im", "null", "isDataChange false");
        }
    }

    /**
     * Compares only the size and the first and last clusterids. For example, old [A,B,C] against
     * new [A,X,C] counts as unchanged, while any empty clusterid at either end counts as changed.
     */
    private boolean isPlanListChanged(List<LuckyTimeRedPacketsPlanDo> planDoList) {
        if (planList == null) {
            return true;
        }

        if (planDoList != null &&
                planList != null &&
                planDoList.size() > 0 &&
                planList.size() == planDoList.size()) {
            String planId = planDoList.get(0).clusterid;
            if (!TextUtils.isEmpty(planId) && planId.equals(planList.get(0).clusterid)) {
                planId = planDoList.get(planDoList.size() - 1).clusterid;
                if (!TextUtils.isEmpty(planId) && planId.equals(planList.get(planDoList.size() - 1).clusterid)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes any earlier pending show first, so only one is queued. For example, a start 10
     * minutes away posts the runnable with a delay of 600000 - 300000 = 300000 ms.
     */
    private void scheduleShow(LuckyTimeRedPacketsPlanDo planDo) {
        MainLooperHandler.getInstance().removeCallbacks(showBannerRunnable);
        long startTime = planDo.timePlan;
        long dispatchTime = startTime - SHOW_ADVANCE_MS;
        long delayDispatch = dispatchTime - LucyTimeUtil.currentTimeMillis();
        MainLooperHandler.getInstance().postDelayed(showBannerRunnable, delayDispatch);
    }

    /**
     * Runs at the five-minute mark. It triggers the activity once, then starts the per-second
     * ticks.
     */
    private final Runnable showBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != planList && activity instanceof ChatMsgBaseActivity) {
                ((ChatMsgBaseActivity) activity).notifyTimeTriggers();
                startCountdown(planList.get(0));
            }
        }
    };

    /**
     * The tick runs on a Timer thread, so each tick is posted to the main looper before it calls
     * into the activity.
     */
    private void startCountdown(LuckyTimeRedPacketsPlanDo plan) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer("LuckyTimeRedPackets");
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) activity).notifyTimeTriggers();
                        }
                    }
                });
            }
        };
        // A delay of 0 gives an immediate first tick, then one every 1000 ms until cancelled.
        countdownTimer.schedule(countdownTask, 0, TICK_INTERVAL_MS);
    }

    /**
     * Worked cases: diff 600000 is pending, diff 120000 is active, diff 0 and diff -10000 are
     * still active, and diff -40000 is expired.
     */
    private int getTimeState(long startTime) {
        long now = LucyTimeUtil.currentTimeMillis();
        long diff = startTime - now;
        if (diff > SHOW_ADVANCE_MS) {
            // 5分钟以前，还没开始
            return STATE_PENDING;
        }

        if (diff > 0) {
            // 5分钟当中了，已经开始
            return STATE_ACTIVE;
        }

        if (Math.abs(diff) < NEAR_THRESHOLD_MS) {
            // 刚过开始时间不久，仍当作进行中
            return STATE_ACTIVE;
        }

        // 已经过期
        return STATE_EXPIRED;
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void cancelAll() {
        cancelScheduledShow();
        cancelCountdown();
    }

    private void cancelScheduledShow() {
        MainLooperHandler.getInstance().removeCallbacks(showBannerRunnable);
    }

    /**
     * Cancelling first means a re-dispatch never leaves an older countdown or scheduled show
     * running alongside the new one.
     */
    private void dispatchPlan(LuckyTimeRedPacketsPlanDo plan) {
        cancelAll();

        int state = getTimeState(plan.timePlan);
        switch (state) {
            case STATE_ACTIVE:
                startCountdown(plan);
                break;

            case STATE_PENDING:
                scheduleShow(plan);
                break;

            default:
                // conversation is non-null here, because plans only reach dispatchPlan through
                // listeners that are registered when conversation exists.
                LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), plan);
                TraceUtils.trace("redpackets", "", StringUtils.concat(new String[]{"checkLuckTime ", "  remove PlanDo=", plan.clusterid}));
                break;
        }
    }

    public void refreshFromMessages(List<Message> messages) {
        if (Lists.isEmpty(messages)) {
            return;
        }

        // Messages are ignored while no banner has been created or the banner is hidden.
        if (this.banner == null || banner.getVisibility() == View.GONE) {
            return;
        }

        IMTraceUtils.trace(TAG, "refresh lucky time banner view");

        for (Message msg : messages) {
            if (msg == null) {
                continue;
            }

            Object obj = DingtalkMessageUtils.getContentObject(msg);
            if (obj instanceof LuckyTimeRedPacketsPlanDo && MessageUtils.isLuckyTimeUpdateMessage(msg)) {
                HashMap map = banner.getData();
                if (map != null) {
                    for (LuckyTimeRedPacketsPlanDo planDo : (Set<LuckyTimeRedPacketsPlanDo>) map.keySet()) {
                        if (planDo == null) {
                            continue;
                        }
                        LuckyTimeRedPacketsPlanDo packetPlanDo = (LuckyTimeRedPacketsPlanDo) obj;
                        if (TextUtils.equals(planDo.clusterid, packetPlanDo.clusterid)) {
                            IMTraceUtils.trace(TAG, "lucky time banner refresh");
                            // Removes the plan carried by the message rather than the banner's
                            // matching key. The break stops after the first clusterid match for
                            // each message.
                            LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), (LuckyTimeRedPacketsPlanDo) obj);
                            break;
                        }
                    }
                }
            }
        }

    }
}
