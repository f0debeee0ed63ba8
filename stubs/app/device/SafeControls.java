// Stand-in for the Samsung SAFE policy objects that the Samsung plug-in service hands out: a device
// SDK that no registry serves. Only the members that SafePolicy calls are declared; this machine
// has no SAFE, so SamsungAidlService reports each of them as not offered.
package app.device;

import android.os.RemoteException;

import java.util.List;

public interface SafeControls {

    interface BrowserPolicy {
        boolean updateBlacklist(List<String> urls) throws RemoteException;
        boolean updateWhitelist(List<String> urls) throws RemoteException;
        boolean addBlacklist(List<String> urls) throws RemoteException;
        boolean addWhitelist(List<String> urls) throws RemoteException;
        boolean clearBlacklist() throws RemoteException;
    }

    interface ApplicationPolicy {
        void setUninstallable(String packageName, boolean uninstallable) throws RemoteException;
    }

    interface PasswordPolicy {
        void setPasswordHistory(int count) throws RemoteException;
        void setPasswordVisible(boolean visible) throws RemoteException;
        void setMaxCharacterOccurrences(int count) throws RemoteException;
        void setMaxCharacterSequenceLength(int length) throws RemoteException;
        void setMaxNumericSequenceLength(int length) throws RemoteException;
        void setPasswordExpires(int days) throws RemoteException;
        void apply() throws RemoteException;
    }

    interface RestrictionPolicy {
        boolean setSdCardEncryption(boolean enabled) throws RemoteException;
        void powerOff() throws RemoteException;
    }

    interface EmailSettings {
        void setAccountName(String name) throws RemoteException;
        void setAccountRemoved(boolean removed) throws RemoteException;
    }

    interface DeviceControl {
        void reboot(String reason) throws RemoteException;
    }
}
