/*
 * The map screen as its presenters see it: AMapFragment implements it, and AbsAMapPresenter and
 * its subclasses reach the host, the context and the MapView through it.
 */
package com.alibaba.taurus.map.location.amapimpl;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps.MapView;

public interface TaurusIMView {
    Activity getHostActivity();

    Context getContext();

    MapView getMapView();

    void finishHost();
}
