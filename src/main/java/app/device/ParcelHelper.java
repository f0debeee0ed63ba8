package app.device;

import android.os.Parcel;
import android.os.Parcelable;

/** Turns a Parcelable into bytes for a config file, and bytes back into a Parcel to read it from. */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    public static byte[] marshall(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /** A parcel positioned at the start of the bytes; the caller reads it. */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
