package com.alibaba.laiwang.photokit.swipe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a thumbnail stood on screen when the photo browser was opened from it (extras
 * "intent_key_swipe_object" and "intent_key_swipe_objects"): the id of its message or photo and
 * the view's bounds, so that a swipe to dismiss can shrink the photo back into it.
 */
public class SwipeObject implements Parcelable {
    public long id;
    public int left;
    public int top;
    public int width;
    public int height;

    public SwipeObject(long id, int left, int top, int width, int height) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    protected SwipeObject(Parcel in) {
        this(in.readLong(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SwipeObject> CREATOR = new Creator<SwipeObject>() {
        @Override
        public SwipeObject createFromParcel(Parcel in) {
            return new SwipeObject(in);
        }

        @Override
        public SwipeObject[] newArray(int size) {
            return new SwipeObject[size];
        }
    };
}
