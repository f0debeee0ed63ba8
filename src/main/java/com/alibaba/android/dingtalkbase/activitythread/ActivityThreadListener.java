package com.alibaba.android.dingtalkbase.activitythread;

/**
 * Told by ActivityThreadHandlerCallback about main-thread messages, each with the message's obj.
 * onScheduleCrash returns true to swallow the crash message.
 */
public interface ActivityThreadListener {

    void onStopActivityShow(Object obj);

    void onStopActivityHide(Object obj);

    void onReceiver(Object obj);

    void onServiceArgs(Object obj);

    void onStopService(Object obj);

    boolean onScheduleCrash(Object obj);

    void onSleeping(Object obj);
}
