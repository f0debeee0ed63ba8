// Stand-in for the maker's mPaaS sync service: no sync server in this build
package com.mpaas.mss.adapter.api;

import android.app.Application;

public class MPSync {
    public static void setup(Application application) {
    }
}
