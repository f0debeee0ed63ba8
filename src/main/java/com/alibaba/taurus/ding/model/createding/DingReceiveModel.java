/*
 * Adapts a DingModel for the receiving side by copying its core fields and deriving the current
 * user's read status from the receivers. Equality and hashing use only creator and dingId. Two
 * receive models for the same ding from the same creator therefore match whatever their read
 * status.
 */
package com.alibaba.taurus.ding.model.createding;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.im.base.model.ding.DingModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DingReceiveModel extends DingModel {

    /**
     * 当前用户的读状态
     */
    @ReadStatus
    public String readStatus;

    public DingReceiveModel() {

    }


    /**
     * The current receiver is the entry whose userId equals the string form of LoginManager's
     * access token. The loop never breaks, so with duplicates the last match wins. A null
     * receivers list is treated as empty, and with no match readStatus falls back to unread.
     * isSent is always set to false.
     */
    public DingReceiveModel(DingModel dingModel) {
        List<Target> receivers = dingModel.receivers == null ? new ArrayList<Target>(0) : dingModel.receivers;
        Target currentReceiver = null;
        for (Target receiver : receivers) {
            if (TextUtils.equals(receiver.userId, String.valueOf(LoginManager.getInstance().getAccessToken()))) {
                currentReceiver = receiver;
            }
        }
        this.readStatus = currentReceiver == null ? ReadStatus.UNREAD : currentReceiver.readStatus;
        this.bodyType = dingModel.bodyType;
        this.creator = dingModel.creator;
        this.dingBody = dingModel.dingBody;
        this.source = dingModel.source;
        this.notifyType = dingModel.notifyType;
        this.bodyType = dingModel.bodyType;
        this.createTime = dingModel.createTime;
        this.dingId = dingModel.dingId;
        this.isSent = false;
    }

    /**
     * 已读状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReadStatus {
        String UNREAD = "unread";
        String READ = "read";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DingReceiveModel dingSendModel = (DingReceiveModel) obj;
        if (!creator.equals(dingSendModel.creator)) return false;
        return dingId.equals(dingSendModel.dingId);
    }

    @Override
    public int hashCode() {
        int result = creator.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }
}
