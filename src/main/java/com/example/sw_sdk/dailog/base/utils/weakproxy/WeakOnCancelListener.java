/*
 * Forwards dialog cancel events to a listener held only through a WeakReference, so the dialog
 * does not keep that listener reachable.
 */
package com.example.sw_sdk.dailog.base.utils.weakproxy;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class WeakOnCancelListener implements DialogInterface.OnCancelListener {
    private WeakReference<DialogInterface.OnCancelListener> mRef;
    public WeakOnCancelListener(DialogInterface.OnCancelListener l) {
        mRef = new WeakReference<>(l);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // After the listener is garbage-collected, get() returns null and the cancel event is
        // dropped without error.
        DialogInterface.OnCancelListener l=mRef.get();
        if(l!=null){
            l.onCancel(dialog);
        }
    }
}
