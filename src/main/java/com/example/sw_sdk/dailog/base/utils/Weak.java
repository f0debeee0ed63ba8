/*
 * Static factory overloads that wrap a dialog cancel, dismiss or show listener in a proxy holding
 * it only weakly. The compiler picks the overload from the argument's static type, so an argument
 * typed as two of these interfaces needs a cast.
 */
package com.example.sw_sdk.dailog.base.utils;

import android.content.DialogInterface;

import com.example.sw_sdk.dailog.base.utils.weakproxy.WeakOnCancelListener;
import com.example.sw_sdk.dailog.base.utils.weakproxy.WeakOnDismissListener;
import com.example.sw_sdk.dailog.base.utils.weakproxy.WeakOnShowListener;

/**
 *<pre>
 *     desc   : 接口回调   弱引用
 * </pre>
 */
public class Weak {
    /**
     * The returned proxy does not keep l alive, so the caller must hold its own strong reference
     * for as long as callbacks are wanted.
     */
    public static WeakOnCancelListener proxy(DialogInterface.OnCancelListener l) {
        return new WeakOnCancelListener(l);
    }
    public static WeakOnDismissListener proxy(DialogInterface.OnDismissListener l) {
        return new WeakOnDismissListener(l);
    }

    public static WeakOnShowListener proxy(DialogInterface.OnShowListener l) {
        return new WeakOnShowListener(l);
    }
}
