// Stand-in for the maker's Bifrost long-link core: not in this build; it keeps the application and the switch manager it is given
package com.dingtalk.bifrost;

import android.app.Application;

public class Bifrost {
    private static volatile Application application;
    private static volatile Object switchManager;

    public static void init(Application app) {
        application = app;
    }

    public static void setSwchmng(Object manager) {
        switchManager = manager;
    }
}
