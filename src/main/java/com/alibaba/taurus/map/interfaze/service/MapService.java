/*
 * Contract for obtaining a location once, using MapLocationObtainCondition options and reporting
 * the outcome through a CallBack.
 */
package com.alibaba.taurus.map.interfaze.service;

import android.content.Context;

import com.alibaba.taurus.framework.callback.CallBack;
import com.alibaba.taurus.map.interfaze.condition.MapLocationObtainCondition;

public interface MapService {
    void obtainLocation(Context context, MapLocationObtainCondition condition, CallBack<Object> callBack);

}
