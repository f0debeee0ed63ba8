/*
 * Callbacks a screen implements to run requests through RequestTask. The screen supplies the
 * NetworkLifecycle and the loading view, and receives results keyed by the requestCode it passed
 * in. It also exposes login helpers and its host Activity.
 */
package com.quatenex.meetingsdk.module;

import android.app.Activity;

import com.quatenex.meetingsdk.net.NetworkLifecycle;

public interface RequestViewLayer {


    void onRequestSuccess(int requestCode, Object object);


    void onRequestSuccess(int requestCode);


    void onRequestError(int requestCode, String errorMsg, String errorCode);

    NetworkLifecycle getNetworkLifecycle();

    void showLoadingView(String message, boolean isCancelable);

    void hideLoadingView();

    void onLoginPreset(String authCode,String deviceID);

    int getLoginType();

    /**验证通过或不用验证的手机号*/
    String getVerifiedPhoneNum();

    Activity getAttachedActivity();
}
