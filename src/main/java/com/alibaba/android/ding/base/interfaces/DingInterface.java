package com.alibaba.android.ding.base.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.Map;

/**
 * What other modules ask of the DING module. These defaults stand when no DING module is loaded:
 * its features are off, its pages don't open, and a DING can't be fetched.
 */
@RegisterPlugin(value = "module_ding")
public class DingInterface extends BaseInterface {
    static final String AUTH_BIZ_TYPE = "DING";

    public static DingInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(DingInterface.class);
    }

    public DingInterface() {
        super();
    }

    public DingInterface(boolean isFakeClass) {
        super(isFakeClass);
    }

    public boolean isMessageDingCardV2Enable() {
        return false;
    }

    public boolean isETaskEnable() {
        return false;
    }

    public boolean isEScheduleCreateEnable() {
        return false;
    }

    public boolean isDingTabV2Enable() {
        return false;
    }

    /** Whether the DING entry is shown under the name "notification". */
    public boolean changeDingNameToNotification() {
        return false;
    }

    public void nav2ETaskCreate(Activity activity) {
    }

    public void nav2DingDetailPage(Activity activity, String dingId) {
    }

    /** Opens the DING page an outside intent asked for (its extras, action and type) with those intent flags. */
    public void nav2DingPage(Activity activity, Bundle extras, String action, String mimeType, int flags) {
    }

    /** Tells the listener that the DING can't be fetched, so that callers fall back. */
    public void getDingById(String dingId, ApiEventListener<ObjectDing> listener) {
        if (listener != null) {
            listener.onException("-1", "ding module not available");
        }
    }

    /**
     * The auth parameters for a file of a DING: biz type DING, the entity (the DING's id when
     * entity is empty) and the auth code; extension keys starting with auth_ are added as they are.
     */
    public Map<String, String> buildDingAuthInfo(String dingId, String entity, String authCode, Map<String, String> extension) {
        return IMUtils.buildAuthParams(AUTH_BIZ_TYPE, TextUtils.isEmpty(entity) ? dingId : entity, authCode, extension);
    }
}
