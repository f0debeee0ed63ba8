/*
 * Default zoom and coordinate bounds; the INVALID values sit one below each minimum, at -91 and
 * -181, outside any real coordinate.
 */
package com.alibaba.taurus.map.location.amapimpl.utils;

public interface MapContanst {

    float DEFAULT_ZOOM_LEVEL = 18;

    double MIN_LATITUDE = -90f;

    double MAX_LATITUDE = 90f;

    double MIN_LONGITUDE = -180f;

    double MAX_LONGITUDE = 180f;

    double INVALID_LATITUDE = MIN_LATITUDE - 1;

    double INVALID_LONGITUDE = MIN_LONGITUDE - 1;

}
