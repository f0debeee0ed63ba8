/*
 * Contract for a session-list header view: it receives a Host to ask for the activity or request
 * refresh or dismiss, builds its view, and gets lifecycle callbacks.
 */
package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface EpSessionHeader {

    interface Host {

        Activity getActivity();

        void onRefresh();

        void onDismiss();

    }

    void setHost(Host host);

    View createView(Activity activity, ViewGroup root);

    void onShow();

    void onResume();

    void onDestroy();

}
