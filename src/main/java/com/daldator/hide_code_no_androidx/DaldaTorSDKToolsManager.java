/*
 * Holds one lazily created manager whose init call passes the application context to the SDK
 * manager's initialize method.
 */
package com.daldator.hide_code_no_androidx;

import android.content.Context;

import com.priberio.decode.authorization.SDKManager;

public class DaldaTorSDKToolsManager {
    private static DaldaTorSDKToolsManager instance;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two racing
     * threads from each creating one.
     */
    public static DaldaTorSDKToolsManager getInstance() {
        if (instance == null) {
            synchronized (DaldaTorSDKToolsManager.class) {
                if (instance == null) {
                    instance = new DaldaTorSDKToolsManager();
                }
            }
        }
        return instance;
    }

    public void init(Context applicationContext) {
        SDKManager.getInstance().initialize(applicationContext);
    }



}
