// Stand-in for Samsung's framework clip class (a device's system API, present only on Samsung devices): a clip of a
// given type that can be written to and read from a Parcel
package com.samsung.android.content.clipboard.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SemClipData implements Parcelable {

    public static final int CLIP_TYPE_TEXT = 2;

    public static final Creator<SemClipData> CREATOR = new Creator<SemClipData>() {
        @Override
        public SemClipData createFromParcel(Parcel in) {
            int type = in.readInt();
            if (type == CLIP_TYPE_TEXT) {
                SemTextClipData text = new SemTextClipData();
                text.setText(in.readString());
                return text;
            }
            return new SemClipData(type);
        }

        @Override
        public SemClipData[] newArray(int size) {
            return new SemClipData[size];
        }
    };

    private final int clipType;

    public SemClipData(int clipType) {
        this.clipType = clipType;
    }

    public int getClipType() {
        return clipType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clipType);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SemClipData && ((SemClipData) other).clipType == clipType;
    }

    @Override
    public int hashCode() {
        return clipType;
    }

    @Override
    public String toString() {
        return "SemClipData{type=" + clipType + "}";
    }
}
