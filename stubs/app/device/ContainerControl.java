// Stand-in for the Samsung Knox container that the Samsung plug-in service reaches: a device
// SDK that no registry serves. This machine has no Knox container, so every call answers that
// there is none (status 0), nothing is installed and no change is made.
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zenraria.emmsdk.component.knox.param.KnoxAppInfo;

import java.util.ArrayList;
import java.util.List;

public interface ContainerControl extends IInterface {

    int getStatus() throws RemoteException;
    boolean create() throws RemoteException;
    boolean remove() throws RemoteException;
    boolean lock() throws RemoteException;
    boolean unlock() throws RemoteException;
    boolean isActive() throws RemoteException;
    boolean isReady() throws RemoteException;
    boolean isEnabledFor(int value) throws RemoteException;
    boolean isLocked(int value) throws RemoteException;
    boolean hasPermission(int value) throws RemoteException;
    boolean lockContainer(int value) throws RemoteException;
    boolean unlockContainer(int value) throws RemoteException;
    boolean setDefaultUser(int value) throws RemoteException;
    boolean deleteContainer(int value) throws RemoteException;
    boolean setAllowed(boolean allowed) throws RemoteException;
    boolean setState(int permission, boolean enabled) throws RemoteException;
    int getPackageState(String packageName) throws RemoteException;
    List<KnoxAppInfo> getAppInfoList() throws RemoteException;
    String[] getPackageNames() throws RemoteException;
    boolean installPackage(String appId) throws RemoteException;
    boolean uninstallApp(String appId) throws RemoteException;
    boolean isAppInstalled(String name) throws RemoteException;
    boolean installApp(String title, String url, String path, int size, String version, String md5,
                       String iconUrl, String description, int progress, boolean autoStart,
                       boolean resumable, boolean supportsRange, boolean finished) throws RemoteException;
    boolean addUrls(List<String> urls) throws RemoteException;
    boolean addToWhitelist(List<String> urls) throws RemoteException;
    boolean blockApps(List<String> rules) throws RemoteException;
    boolean checkApps(List<String> rules) throws RemoteException;
    boolean removeIptablesDenyRules(List<String> rules) throws RemoteException;
    boolean removeIptablesAllowRules(List<String> rules) throws RemoteException;

    abstract class Stub implements ContainerControl {
        public static ContainerControl asInterface(IBinder binder) {
            return binder == null ? null : new NoContainer(binder);
        }
    }

    /** A device with no Knox container. */
    class NoContainer implements ContainerControl {
        private final IBinder binder;

        NoContainer(IBinder binder) {
            this.binder = binder;
        }

        @Override public IBinder asBinder() { return binder; }
        @Override public int getStatus() { return 0; }
        @Override public boolean create() { return false; }
        @Override public boolean remove() { return false; }
        @Override public boolean lock() { return false; }
        @Override public boolean unlock() { return false; }
        @Override public boolean isActive() { return false; }
        @Override public boolean isReady() { return false; }
        @Override public boolean isEnabledFor(int value) { return false; }
        @Override public boolean isLocked(int value) { return false; }
        @Override public boolean hasPermission(int value) { return false; }
        @Override public boolean lockContainer(int value) { return false; }
        @Override public boolean unlockContainer(int value) { return false; }
        @Override public boolean setDefaultUser(int value) { return false; }
        @Override public boolean deleteContainer(int value) { return false; }
        @Override public boolean setAllowed(boolean allowed) { return false; }
        @Override public boolean setState(int permission, boolean enabled) { return false; }
        @Override public int getPackageState(String packageName) { return 0; }
        @Override public List<KnoxAppInfo> getAppInfoList() { return new ArrayList<>(); }
        @Override public String[] getPackageNames() { return new String[0]; }
        @Override public boolean installPackage(String appId) { return false; }
        @Override public boolean uninstallApp(String appId) { return false; }
        @Override public boolean isAppInstalled(String name) { return false; }
        @Override public boolean installApp(String title, String url, String path, int size, String version, String md5,
                                            String iconUrl, String description, int progress, boolean autoStart,
                                            boolean resumable, boolean supportsRange, boolean finished) { return false; }
        @Override public boolean addUrls(List<String> urls) { return false; }
        @Override public boolean addToWhitelist(List<String> urls) { return false; }
        @Override public boolean blockApps(List<String> rules) { return false; }
        @Override public boolean checkApps(List<String> rules) { return false; }
        @Override public boolean removeIptablesDenyRules(List<String> rules) { return false; }
        @Override public boolean removeIptablesAllowRules(List<String> rules) { return false; }
    }
}
