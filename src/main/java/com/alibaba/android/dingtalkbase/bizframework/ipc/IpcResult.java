package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a call that crosses processes (see IApiEventListener): one value, written with
 * Parcel.writeValue, so it may be any type a Parcel can carry.
 */
public class IpcResult implements Parcelable {

    public Object data;

    public IpcResult(Object data) {
        this.data = data;
    }

    protected IpcResult(Parcel in) {
        data = in.readValue(IpcResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IpcResult> CREATOR = new Creator<IpcResult>() {
        @Override
        public IpcResult createFromParcel(Parcel in) {
            return new IpcResult(in);
        }

        @Override
        public IpcResult[] newArray(int size) {
            return new IpcResult[size];
        }
    };
}
