/*
 * Exposes the scheme and the value array behind an object.
 */
package com.alibaba.obuf.android.obufobject;

import com.alibaba.obuf.android.scheme.OBufScheme;

public interface OBufObject {
    OBufScheme getScheme();
    Object[] getValues();
}
