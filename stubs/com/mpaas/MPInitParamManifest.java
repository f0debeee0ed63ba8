// Stand-in for the maker's mPaaS MPInitParamManifest: supplies the app's mPaaS init parameters
package com.mpaas;

import android.content.Context;

import com.mpaas.core.MPInitParam;

public interface MPInitParamManifest {
    MPInitParam initParam(Context context);
}
