/*
 * Base for models that are both Parcelable and Serializable; it writes nothing to a parcel itself,
 * and its helpers map booleans to 1 or 0 and back.
 */
package com.alibaba.taurus.cdocuments.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class BaseModel implements Parcelable, Serializable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected final int getIntValue(boolean value) {
        return value ? 1 : 0;
    }

    protected final boolean getBooleanValue(int value) {
        // Any non-zero value reads as true, so 2 gives true and only 0 gives false.
        return value != 0;
    }
}
