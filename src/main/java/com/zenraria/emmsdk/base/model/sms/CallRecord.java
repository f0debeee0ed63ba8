/*
 * Parcelable value object for one call log entry, so that Android can flatten it into a Parcel and
 * rebuild it on the other side. writeToParcel and the Parcel constructor must handle the six
 * fields in the same order and types: int, three strings, int, string. CREATOR is the hook the
 * framework uses to rebuild single instances and arrays from that stream.
 */
package com.zenraria.emmsdk.base.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRecord implements Parcelable {

    public int callType;
    public String originalNo;
    public String terminalNo;
    public String startTime;
    public int duration;
    public String location;

    public CallRecord() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field is read from the wrong slot.
     */
    protected CallRecord(Parcel in) {
        callType = in.readInt();
        originalNo = in.readString();
        terminalNo = in.readString();
        startTime = in.readString();
        duration = in.readInt();
        location = in.readString();
    }
    @Override
    public String toString() {
        return "CallRecord{" +
                "callType=" + callType +
                ", originalNo='" + originalNo + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", startTime='" + startTime + '\'' +
                ", duration=" + duration +
                ", location='" + location + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callType);
        dest.writeString(originalNo);
        dest.writeString(terminalNo);
        dest.writeString(startTime);
        dest.writeInt(duration);
        dest.writeString(location);
    }


    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel in) {
            return new CallRecord(in);
        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };
}
