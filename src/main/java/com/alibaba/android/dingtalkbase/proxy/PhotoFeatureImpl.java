package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.laiwang.photokit.PhotoFeature;

/**
 * The photo kit's switches that RimetDDContext sets. The program turns none of the photo kit's
 * gray features on, so each keeps PhotoFeature's answer: off.
 */
public class PhotoFeatureImpl implements PhotoFeature {
}
