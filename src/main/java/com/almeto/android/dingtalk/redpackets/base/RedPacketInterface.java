package com.almeto.android.dingtalk.redpackets.base;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Conversation;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;

/**
 * The red-packet and wallet module as the chat screens reach it. The wallet is a payment service
 * that this project does not rebuild: this class is its plain stand-in, registered by no module.
 * The wallet is off, no entrance shows, navigation does nothing, lookups find nothing and every
 * callback gets onException.
 */
public class RedPacketInterface extends BaseInterface {
    public static final String ERROR_NO_MODULE = "no_redpacket_module";

    public RedPacketInterface() {
    }

    public RedPacketInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static RedPacketInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(RedPacketInterface.class);
    }

    public boolean isShowRedPacketEntrance() {
        return false;
    }

    public boolean isWalletEnabled() {
        return false;
    }

    public FestivalRedPacketsEntrance getFestivalRedPacketsEntrance() {
        return null;
    }

    /** True when a request went out and the callback will answer; here the callback gets onException at once. */
    public boolean getCurrentFestivalRedPacketsResource(ApiEventListener callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
        return false;
    }

    /** The text that stands for a red packet in lists and notifications: its greeting. */
    public String getDefaultRedpacketsDesc(String congrats, int type) {
        return congrats;
    }

    public String getEncryptedCid(String cid) {
        return null;
    }

    public String getGroupBillUrl(String cid) {
        return null;
    }

    public void nav2SendRedPacketsActivity(Activity activity, Conversation conversation) {
    }

    public void nav2SendFestivalRedPacketsActivity(Activity activity, Conversation conversation, Bundle bundle) {
    }

    public void subscribePlan(long senderId, String clusterId, boolean subscribe, ApiEventListener<Void> callback) {
        if (callback != null) {
            callback.onException(ERROR_NO_MODULE, "");
        }
    }
}
