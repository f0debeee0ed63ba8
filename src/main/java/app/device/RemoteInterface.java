package app.device;

import android.os.IInterface;

/**
 * Adds no methods to IInterface, so implementers only need asBinder().
 */
public interface RemoteInterface extends IInterface {
}
