/*
 * Default implementation of the user-name plugin registered as "module_userName". Every
 * asynchronous getNameToShow variant, including the deprecated getNameToShowAsync, answers only by
 * calling the callback's onException with an empty code and message. The two synchronous lookups
 * return null. getInterfaceImpl returns whatever instance InterfaceFactory holds for this class.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;

import java.util.List;

@RegisterPlugin("module_userName")
public class NameInterface extends BaseInterface {
    public static NameInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(NameInterface.class);
    }

    public NameInterface() {
    }

    public NameInterface(boolean canOverlying) {
        // canOverlying is passed unchanged to BaseInterface.
        super(canOverlying);
    }

    public void getNameToShow(String source, long orgId, long userId, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<NameWrapper> callback) {
        // A null callback is allowed and turns the call into a no-op; otherwise failure is
        // reported at once, on the calling thread.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    @Deprecated
    public void getNameToShowAsync(String source, long orgId, long userId, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<NameWrapper> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * The list forms report failure the same way, as one exception for the whole list rather than
     * per-id results.
     */
    public void getNameToShow(String source, long orgId, List<Long> uidList, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameWrapper>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getNameToShow(String source, long orgId, List<Long> uidList, List<UserProfileObject> localUserProfiles, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameWrapper>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }


    public String getDisplayName(String corpName, String departName, String nick, String realName) {
        // Returns null, not an empty string, so callers must check before using the result.
        return null;
    }

    public NameWrapper getNameToShowFromCache(String uid, long orgId, long timeout, DingtalkBaseConsts.NAME_SCHEME scheme) {
        return null;
    }

}
