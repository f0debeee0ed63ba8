/*
 * Fragment base for map views; each subclass must supply captureMap and return the result through
 * a MapCallback.
 */
package com.alibaba.android.dingtalk.extension.plugin.map;

import androidx.fragment.app.Fragment;

@Deprecated
public abstract class TaurusMapFragment extends Fragment {
    public abstract void captureMap(MapCallback<TaurusMapCapture> callback);
}
