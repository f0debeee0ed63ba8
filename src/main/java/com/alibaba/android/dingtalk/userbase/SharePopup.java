/*
 * Abstract base that keeps the Activity given to its constructor in a public field; subclasses
 * implement show for a given View.
 */
package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.view.View;

public abstract class SharePopup {
    public Activity activity;


    public SharePopup(Activity act) {
        activity = act;
    }


    public abstract void show(View view) ;
}
