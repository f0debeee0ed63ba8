// Stand-in for the unserved vivo push SDK (a push service that can't be had): the SDK's state, holding the app's
// context
package com.vivo.push.restructure;

import android.content.Context;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private Context context;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The client's package name, or null before a context is set. */
    public String f() {
        return context == null ? null : context.getPackageName();
    }
}
