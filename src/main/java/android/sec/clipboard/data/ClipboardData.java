/*
 * Parcelable clipboard data type that holds no fields. The constructor only logs that the class is
 * meant for compile time, and writing to a parcel only logs. Reading back from a parcel yields
 * null through the creator's helper methods.
 */
package android.sec.clipboard.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ClipboardData implements Parcelable {
    private static final String TAG = ClipboardData.class.getName();

    public static final Creator<ClipboardData> CREATOR=
            new Creator<ClipboardData>() {
                @Override
                public ClipboardData createFromParcel(Parcel source) {
                    // Delegates to create, which returns null, so unparceling never produces an
                    // object.
                    return create(source);
                }

                @Override
                public ClipboardData[] newArray(int size) {
                    return createArray(size);
                }

                public ClipboardData create( Parcel source ) { return null; }
                // Every slot of the new array starts as null, as newArray requires.
                public ClipboardData[] createArray( int size ) { return new ClipboardData[size]; }
            };

    public ClipboardData() {
        Log.i(TAG, "This class is created for compile time only, shouldn't be loaded during runtime");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Log.i(TAG, "SandboxMessage.writeToParcel()");
    }
}
