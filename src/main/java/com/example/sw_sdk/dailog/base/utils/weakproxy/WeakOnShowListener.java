/*
 * Forwards dialog show events to a listener held only through a WeakReference, so the dialog does
 * not keep that listener reachable.
 */
package com.example.sw_sdk.dailog.base.utils.weakproxy;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class WeakOnShowListener implements DialogInterface.OnShowListener {
    private WeakReference<DialogInterface.OnShowListener> mRef;
    public WeakOnShowListener(DialogInterface.OnShowListener l) {
        mRef = new WeakReference<>(l);
    }
    @Override
    public void onShow(DialogInterface dialog) {
        // After the listener is garbage-collected, get() returns null and the show event is
        // dropped without error.
        DialogInterface.OnShowListener l=mRef.get();
        if(l!=null){
            l.onShow(dialog);
        }
    }
}
