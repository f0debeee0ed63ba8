// Stand-in for the older Dinamic engine (maker SDK, not served): the application it was set up with, which is DinamicXEngine's
package com.taobao.android.dinamic;

import android.content.Context;

import com.taobao.android.dinamicx.DinamicXEngine;

public class Dinamic {

    public static Context getContext() {
        return DinamicXEngine.getApplicationContext();
    }
}
