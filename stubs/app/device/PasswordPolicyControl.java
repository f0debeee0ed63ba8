// Stand-in for the Samsung Knox password-profile service that the Samsung plug-in reaches: a
// device SDK that no registry serves. Only the binder wrapping is used; this machine has no Knox.
package app.device;

import android.os.IBinder;
import android.os.IInterface;

public interface PasswordPolicyControl extends IInterface {

    abstract class Stub implements PasswordPolicyControl {
        public static PasswordPolicyControl asInterface(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
