/*
 * Marker binder interface that adds nothing to IInterface, so implementers supply only asBinder.
 */
package app.device;

import android.os.IInterface;

public interface IRemoteService extends IInterface {
}
