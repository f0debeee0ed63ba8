// Stand-in for the maker's mPaaS MPDiagnose: no diagnosis sync channel in this build
package com.mpaas.mas.adapter.api;

import android.content.Context;

public class MPDiagnose {
    public static void initSyncChannel(Context context) {
    }
}
