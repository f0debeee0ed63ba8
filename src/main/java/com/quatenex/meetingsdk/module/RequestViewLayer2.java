/*
 * A smaller contract that offers only the network lifecycle, the host Activity and the loading
 * view, with no result callbacks.
 */
package com.quatenex.meetingsdk.module;

import android.app.Activity;

import com.quatenex.meetingsdk.net.NetworkLifecycle;

public interface RequestViewLayer2 {

    NetworkLifecycle getNetworkLifecycle();

    Activity getAttachedActivity();

    void showLoadingView(String message, boolean isCancelable);

    void hideLoadingView();

}
