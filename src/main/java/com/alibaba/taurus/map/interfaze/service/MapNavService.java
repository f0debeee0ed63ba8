/*
 * Contract for starting navigation or showing a route preview from an Android Context, both
 * described by a MapNavCondition.
 */
package com.alibaba.taurus.map.interfaze.service;

import android.content.Context;

import com.alibaba.taurus.map.interfaze.condition.MapNavCondition;

public interface MapNavService {
    void startNavigation(Context context, MapNavCondition condition);
    void previewNavigation(Context context, MapNavCondition condition);

}
