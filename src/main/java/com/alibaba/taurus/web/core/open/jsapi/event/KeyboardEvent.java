/*
 * Relays soft keyboard visibility to the web page currently on top of the H5 container.
 * registerKeyboardListener watches activity starts and attaches a keyboard change listener to each
 * started activity except the login and activation screens. Each show or hide callback then looks
 * up the top H5Page and sends onKeyboardShow, with a height, or onKeyboardHide with no payload
 * through the page's bridge. No state is kept between events, because every send looks up the
 * service and the page again at that moment.
 */
package com.alibaba.taurus.web.core.open.jsapi.event;

import android.app.Activity;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.SoftKeyboardUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

public class KeyboardEvent {

    private static final String TAG                             =   "KeyboardEvent";
    private static final String LOGIN_ACTIVITY                  =   "com.alibaba.taurus.activity.LoginActivity";
    private static final String ACTIVATION_ACTIVITY             =   "com.alibaba.taurus.activity.ActivationActivity";

    private static final String KEYBOARD_SHOW                   =   "onKeyboardShow";

    private static final String KEYBOARD_HIDE                   =   "onKeyboardHide";

    private static final String KEYBOARD_HEIGHT                 =   "height";

    /**
     * Package-private entry point for the hide message; the keyboard-hidden callback below also
     * goes through it, so both paths send the same event.
     */
    static void notifyKeyboardHide() {
        sendKeyboardHideToWeb();
    }


    /**
     * Each call adds a new lifecycle listener, and attaching happens on every activity start
     * rather than on creation.
     */
    public static void registerKeyboardListener(){
        AppStateTracker.getInstance().addActivityLifecycleListener(new AppStateTracker.ActivityLifecycleListener() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                final String activityName  =   activity.getLocalClassName();
                // 登录页和激活页不做键盘监听
                if (LOGIN_ACTIVITY.equalsIgnoreCase(activityName)
                        || ACTIVATION_ACTIVITY.equalsIgnoreCase(activityName) ){
                    return;
                }
                // Attaching per started activity lets whichever screen is in front report its own
                // keyboard changes.
                SoftKeyboardUtils.attach(activity, new SoftKeyboardUtils.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void onKeyBoardShown(int height,int showKeyboardHeight) {
                        sendKeyboardShow(height, showKeyboardHeight);
                    }

                    @Override
                    public void onKeyBoardHidden(int height,int showKeyboardHeight) {
                        notifyKeyboardHide();
                    }
                });
            }
        });
    }

    /**
     * Looks up the top page when the event fires, so the message goes to whichever page is in
     * front, and sends {"height": height} under the onKeyboardShow event name.
     */
    private static void sendKeyboardShow(int height,int showKeyboardHeight) {
        H5Service h5Service         =        (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        final H5Page h5Page         =       h5Service.getTopH5Page();
        // With no H5 page on top, for example while a native screen is showing, there is nothing
        // to notify and the event is dropped.
        if(h5Page == null){
            return;
        }
        JSONObject param            =        new JSONObject();
        param.put(KEYBOARD_HEIGHT,  height);
        // Bridge failures are caught and logged at verbose level only, so they do not propagate
        // back into the keyboard listener.
        try {
            h5Page.getBridge().sendDataWarpToWeb(KEYBOARD_SHOW, param,null);
        }catch(Exception e){
            WebLogger.verbose(TAG, "\u53d1\u9001\u6d88\u606f\u5f02\u5e38:" + e.getMessage());
        }
    }

    /**
     * Uses the same lookup and error handling as sendKeyboardShow, but sends onKeyboardHide with a
     * null payload.
     */
    private static void sendKeyboardHideToWeb() {
        H5Service h5Service         =        (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        final H5Page h5Page         =       h5Service.getTopH5Page();
        if(h5Page == null ){
            return;
        }
        try {
            h5Page.getBridge().sendDataWarpToWeb(KEYBOARD_HIDE, null,null);
        }catch(Exception e){
            WebLogger.verbose(TAG, "\u53d1\u9001\u6d88\u606f\u5f02\u5e38:" + e.getMessage());
        }
    }

}
