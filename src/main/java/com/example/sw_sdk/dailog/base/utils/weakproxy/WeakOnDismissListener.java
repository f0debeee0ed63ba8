/*
 * Forwards dialog dismiss events to a listener held only through a WeakReference, so the dialog
 * does not keep that listener reachable.
 */
package com.example.sw_sdk.dailog.base.utils.weakproxy;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class WeakOnDismissListener implements DialogInterface.OnDismissListener {
    private WeakReference<DialogInterface.OnDismissListener> mRef;
    public WeakOnDismissListener(DialogInterface.OnDismissListener l) {
        mRef = new WeakReference<>(l);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // After the listener is garbage-collected, get() returns null and the dismiss event is
        // dropped without error.
        DialogInterface.OnDismissListener l=mRef.get();
        if(l!=null){
            l.onDismiss(dialog);
        }
    }
}
