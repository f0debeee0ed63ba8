/*
 * Contract for a helper that starts an Intent for a result from a host FragmentActivity and routes
 * the result to an ActivityCallBack, which returns true once it has handled it.
 */
package com.alibaba.taurus.avmeeting.impl.callbackproxy;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public interface CallBackProxy {

    public Activity getHostActivity();
    public void showForResult(FragmentActivity hostFragmentActivity, ActivityCallBack callback, Intent intent, int requestCode);
    public void dismiss();

    public interface ActivityCallBack{
        public boolean handleActivityResult(CallBackProxy proxy, int requestCode, int resultCode, Intent data);
    }

}
