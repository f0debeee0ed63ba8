package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.wukong.im.Conversation;

/**
 * The chat's "+" panel entries into the DING module: whether it is loaded, and opening its create
 * page bound to the conversation (a new DING, or a DING with its scheduled reminder).
 */
public class DingUtil {

    private static final String CREATE_DING_PATH = "/ding/create";

    public static boolean isDingEnabled() {
        return DingInterface.getInterfaceImpl().hasImpl();
    }

    public static void openDing(Activity activity, Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putString("DingSourceType", "new_ding");
        bundle.putSerializable("DingSourceConversation", conversation);
        ARouter.getInstance().build(CREATE_DING_PATH).with(bundle).navigation(activity);
    }

    public static void openSchedule(Activity activity, Conversation conversation) {
        openDing(activity, conversation);
    }
}
