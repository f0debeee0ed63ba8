package com.alibaba.dingtalk.runtimebase.models;

import java.io.Serializable;

/**
 * The marker that a location page draws on a coordinate, handed to it in the bundle under
 * LightAppRuntimeConsts.locationSelectMarker: the drawable's resource id and the point of the
 * image (fractions of its width and height) that sits on the coordinate.
 */
public class LocationMarker implements Serializable {

    private static final long serialVersionUID = 1L;

    public int redId;
    public float anchorX;
    public float anchorY;
}
