/*
 * Holds the areaIdMap returned for a user profile page and converts it to and from the idl
 * UserProfilePageResponse. fromIdl and toIdl convert synchronously, sharing the same map
 * reference. fromIDLModelSafe runs fromIdl on a thread from AndTools.createThread, then posts
 * either onDataReceived or onException to the listener through MainLooperHandler. When the
 * listener is not null, each call posts exactly one callback.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.google.gson.annotations.Expose;

import java.util.Map;

public class UserProfilePageResponseObject implements java.io.Serializable {

	@Expose
    public Map<String, String> areaIdMap;

    public static void fromIDLModelSafe(final com.alibaba.android.dingtalk.userbase.idl.UserProfilePageResponse from, final com.alibaba.android.dingtalkbase.rpc.ApiEventListener<com.alibaba.android.dingtalk.userbase.model.UserProfilePageResponseObject> listener) {
        // Without a listener there is nobody to report to, so the call returns without converting.
        if(null == listener) {
            return;
        }
        // A null response is reported as error code "1002" without starting a thread; it is still
        // posted through MainLooperHandler, so the callback never runs inside this call.
        if(null == from) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onException(String.valueOf(1002), "UserProfilePageResponseObject.fromIDLModelSafe param is null");
                }
            });
            return;
        }

        // Conversion runs off the calling thread; both outcomes are posted back through
        // MainLooperHandler, so the listener's callbacks all arrive the same way.
        AndTools.createThread("UserProfilePageResponseObject", 1).start(new Runnable() {
            @Override
            public void run() {
                try {
                    // Declared final so the posted Runnable can capture it.
                    final com.alibaba.android.dingtalk.userbase.model.UserProfilePageResponseObject to = fromIdl(from);
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceived(to);
                        }
                    });
                } catch (Exception exception) {
                    // Any Exception thrown during conversion is reported as code "1001"; the
                    // exception itself is not passed to the listener.
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(String.valueOf(1001), "UserProfilePageResponseObject.fromIDLModelSafe fail");
                        }
                    });
                }
            }
        });
    }

    public static com.alibaba.android.dingtalk.userbase.model.UserProfilePageResponseObject fromIdl(com.alibaba.android.dingtalk.userbase.idl.UserProfilePageResponse from) {
        if (null == from) {
            return null;
        }

        com.alibaba.android.dingtalk.userbase.model.UserProfilePageResponseObject to = new com.alibaba.android.dingtalk.userbase.model.UserProfilePageResponseObject();
        // The map reference is shared with the idl object rather than copied, so later changes to
        // either object's map show in both.
        to.areaIdMap = from.areaIdMap;
        return to;
    }

    public static com.alibaba.android.dingtalk.userbase.idl.UserProfilePageResponse toIdl(com.alibaba.android.dingtalk.userbase.model.UserProfilePageResponseObject from) {
        if (null == from) {
            return null;
        }

        com.alibaba.android.dingtalk.userbase.idl.UserProfilePageResponse to = new com.alibaba.android.dingtalk.userbase.idl.UserProfilePageResponse();
        to.areaIdMap = from.areaIdMap;
        return to;
    }

}
