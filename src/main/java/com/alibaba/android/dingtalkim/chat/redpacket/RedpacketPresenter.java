/*
 * Handles the chat's red packet buttons. The ordinary button navigates straight to the send
 * screen. The festival button first records a clicked flag for the current festival package, then
 * asks the red packet module for the festival resource. When the result arrives, loading is
 * dismissed and the festival send screen opens with the resource in a Bundle. On an error, the
 * error is shown only if the view is still active. The start, stop and destroy methods do nothing.
 */
package com.alibaba.android.dingtalkim.chat.redpacket;

import android.os.Bundle;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsResource;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

public class RedpacketPresenter implements RedpacketContract.Presenter  {

    private static final String TAG = "RedpacketPresenter";
    private final DingtalkBaseActivity activity;
    private final RedpacketContract.View view;
    private final Conversation conversation;

    /**
     * The fields are assigned before the null checks. Any null argument throws
     * NullPointerException before the presenter registers itself with the view through
     * setPresenter.
     */
    public RedpacketPresenter(DingtalkBaseActivity activity, RedpacketContract.View view, Conversation conversation) {
        this.activity = activity;
        this.view = view;
        this.conversation = conversation;
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (view == null) {
            throw new NullPointerException("view is null");
        }
        if (conversation == null) {
            throw new NullPointerException("Conversation is null");
        }
        view.setPresenter(this);
    }

    /**
     * 点击红包按钮
     */
    @Override
    public void onFestivalClick() {
        // The preference key ends with the package name, so each festival package has its own
        // flag. The flag is skipped when there is no entrance or its package is empty.
        FestivalRedPacketsEntrance entrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
        if (entrance != null && !TextUtils.isEmpty(entrance.festivalPackage)) {
            PreferenceUtils.putAppBoolean("pre_key_chat_festival_redpacket_clicked_" + entrance.festivalPackage, true);
        }
        ApiEventListener realCallback = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                onFestivalResource((FestivalRedPacketsResource) data);
            }

            @Override
            public void onException(String code, String reason) {
                // The view is touched only while it is active, but the failure is logged either
                // way.
                if (view.isActive()) {
                    view.showError(code, reason);
                    view.dismissLoading();
                }
                TraceUtils.logTraceError("im", TAG,
                        StringUtils.concat("fetch festival package failed. code:", code, " reason:", reason));
            }

            // A null resource is logged as "null" and still put into the Bundle before navigating.
            public void onFestivalResource(FestivalRedPacketsResource value) {
                view.dismissLoading();
                TraceUtils.logTraceErrorLegacy("im", StringUtils.concat(TAG, "fetch festival package success, title:",
                        value == null ? "null" : String.valueOf(value.title)));
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_key_festival_redpacket_resource", value);
                RedPacketInterface.getInterfaceImpl().nav2SendFestivalRedPacketsActivity(activity, conversation, bundle);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

        };
        // realCallback is wrapped by EventButler.newCallback together with the activity. The
        // loading indicator is shown only when the call returns true, so a false return leaves the
        // view unchanged.
        boolean hasNetAccess = RedPacketInterface.getInterfaceImpl().getCurrentFestivalRedPacketsResource(
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(realCallback, ApiEventListener.class, activity));
        if (hasNetAccess) {
            view.showLoading();
        }
    }

    @Override
    public void onSendRedPacketClick() {
        // Navigates at once, with no request and no loading state.
        RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(activity, conversation);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
