/*
 * Declares a Binder interface of device policy operations and the client code that calls it across
 * processes. Stub.asInterface turns an IBinder into an implementation: a same-process object
 * attached under the interface descriptor if the binder has one, otherwise a Proxy around the
 * binder. Every remote call in Proxy writes the descriptor token and its arguments in a fixed
 * order, sends a synchronous transaction with its own integer code, rethrows any exception carried
 * in the reply, then decodes any result. When the remote does not handle a code, the call goes to
 * a static default implementation shared by all proxies, if one is set.
 */
package app.device;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The remote contract. Arguments are boolean toggles, package names, string lists, raw maps or a
 * ComponentName, and results are a boolean, an int, a string list, a Bitmap or nothing. Each
 * method declares RemoteException because a proxy call crosses a process boundary and fails when
 * the remote side is unreachable.
 */
public interface HuaWeiAidlService extends IInterface{
    /**
     * Through the proxy this is code 74. The flag goes out as int 1 or 0, and the reply int is
     * read back as true when it is nonzero.
     */
    boolean setNotificationsBlocked(boolean blocked) throws RemoteException;

    /**
     * Code 4. The boolean travels as one int, and the reply int is compared with zero, so a remote
     * reply of 2 still reads as true.
     */
    boolean setBluetoothDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 43, with only the descriptor token in the data parcel. The reply is read with
     * createStringArrayList, so a null list written by the remote comes back as null rather than
     * as an empty list.
     */
    List<String> getWhitelist() throws RemoteException;

    /**
     * Code 64, with one int argument and a boolean result decoded from the reply int.
     */
    boolean setCameraDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 72, the same single-int layout as the other toggles. The caller gets false only when
     * the remote writes zero.
     */
    boolean setWifiDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 51, with no arguments and no result. The proxy still reads the reply header, so a
     * remote exception surfaces at this call.
     */
    void resetPolicy() throws RemoteException;

    /**
     * Code 12. A disabled value of true is sent as int 1.
     */
    boolean setUsbDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 13, with one int argument and a boolean result.
     */
    boolean setLocationDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 1, the lowest code any proxy method sends. It takes one int argument and returns a
     * boolean.
     */
    boolean setMicDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 73. True is sent as 1, and the reply int is tested against zero.
     */
    boolean setSmsDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 11, with one int argument and a boolean result.
     */
    boolean setCallDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 26, with one int argument and a boolean result.
     */
    boolean setDataDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 70, with one int argument and a boolean result.
     */
    boolean setHotspotDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 71, with one int argument and a boolean result.
     */
    boolean setBrowserDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 15. The locked flag is written as 1 or 0, exactly like the disabled flags.
     */
    boolean setSettingsLocked(boolean locked) throws RemoteException;

    /**
     * Code 3, with one int argument and a boolean result.
     */
    boolean setRebootDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 63. The proxy writes paramInt1, paramString and paramInt2 in that order and returns the
     * reply int unchanged, so any int value can come back.
     */
    int queryAppState(int paramInt1, String paramString, int paramInt2) throws RemoteException;

    /**
     * Code 47. The map is flattened with Parcel.writeMap, and the result is a string list that may
     * be null.
     */
    List<String> getAppsByConfig(Map paramMap) throws RemoteException;

    /**
     * Code 327. Five strings are written in parameter order, and nothing is returned.
     */
    void recordEvent(String module, String title, String content, String severity, String details) throws RemoteException;

    /**
     * Code 82. Two strings are written, then the boolean as an int, and there is no result.
     */
    void setConfigValue(String category, String key, boolean value) throws RemoteException;

    /**
     * Code 75. A null componentName is accepted and travels as a single 0 marker instead of the
     * component fields.
     */
    boolean isComponentAllowed(ComponentName componentName) throws RemoteException;

    /**
     * Code 46. The map is written first, then the string, and the reply int gives the boolean.
     */
    boolean applyPolicy(Map paramMap, String paramString) throws RemoteException;

    /**
     * Code 9. The list goes out through writeStringList, which can also encode a null list, and
     * the result is a boolean.
     */
    boolean addToWhitelist(List<String> packageNames) throws RemoteException;

    /**
     * Code 44, with a single map argument written by writeMap and a boolean result.
     */
    boolean importConfig(Map paramMap) throws RemoteException;

    /**
     * Code 34, with one int argument and a boolean result.
     */
    boolean setVpnDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 23, with no arguments. It returns a string list that is null if the remote wrote a null
     * list.
     */
    List<String> getBlockedList() throws RemoteException;

    /**
     * Code 10, the counterpart of the code 9 used by addToWhitelist. It takes one string list and
     * returns a boolean.
     */
    boolean removeFromWhitelist(List<String> packageNames) throws RemoteException;

    /**
     * Code 67, with one int argument and a boolean result.
     */
    boolean setClipboardDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 69, with one int argument and a boolean result.
     */
    boolean setScreenCaptureDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 14, with one int argument and a boolean result.
     */
    boolean setDeveloperOptionsDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 40, with no arguments. The reply carries a presence marker, and the bitmap follows only
     * when the marker is nonzero, so null is a normal result.
     */
    Bitmap captureScreen() throws RemoteException;

    /** Sets the plug-in's mode for one permission type of the given package. */
    boolean setAppPermissionMode(int permissionType, String packageName, int mode) throws RemoteException;

    /**
     * One boolean is carried as an int, and the remote's boolean comes back, in the same shape as
     * the other disabled toggles.
     */
    boolean setSdCardDisabled(boolean disabled) throws RemoteException;

    /**
     * The layout is one int in and a boolean out. The parameter is named disabled even though the
     * method name says restrict.
     */
    boolean restrictEmuiApn(boolean disabled) throws RemoteException;

    /**
     * A null admin is sent as a lone 0 marker. Otherwise the proxy writes 1 followed by the
     * ComponentName's own parcel form.
     */
    boolean setSilentActiveAdmin(ComponentName admin) throws RemoteException;

    /**
     * Five strings are written in parameter order, and there is no return value. A remote failure
     * reaches the caller only as an exception rethrown from the reply.
     */
    void addExchangeEmailConfig(String emailAddress, String user, String domain, String serverAddress, String password) throws RemoteException;

    /**
     * One package name string goes in and a boolean comes out. Compare enableApps, which takes a
     * list under a different code.
     */
    boolean enableApp(String packageName) throws RemoteException;

    /**
     * A string list goes in and a boolean comes out. removeNetworkAccessWhiteList uses the same
     * layout under the next code.
     */
    boolean addNetworkAccessWhiteList(List<String> addresses) throws RemoteException;

    /**
     * A string list goes in and a boolean comes out, matching addNetworkAccessWhiteList's layout.
     */
    boolean removeNetworkAccessWhiteList(List<String> addresses) throws RemoteException;

    /**
     * One int goes in and a boolean comes out.
     */
    boolean setSafeModeDisabled(boolean disabled) throws RemoteException;

    /**
     * There are no arguments and no result. Only a remote exception can be observed.
     */
    void clearDefaultLauncher() throws RemoteException;

    /**
     * Code 41. A string list goes in and a boolean comes out.
     */
    boolean addToBlacklist(List<String> packageNames) throws RemoteException;

    /**
     * Code 18. A string list goes in and a boolean comes out.
     */
    boolean removeFromBlacklist(List<String> packageNames) throws RemoteException;

    /**
     * Code 27, with one int argument and a boolean result.
     */
    boolean setAirplaneDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 5. The path string is passed as is: the proxy neither opens nor checks the file.
     */
    boolean installApp(String apkPath) throws RemoteException;

    /**
     * Code 77. A string list goes in and a boolean comes out.
     */
    boolean hideApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 28, with one int argument and a boolean result.
     */
    boolean setPrintDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 24, with one int argument and a boolean result.
     */
    boolean setNfcDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 49. A package name string goes in and a boolean comes out.
     */
    boolean isAppAllowed(String packageName) throws RemoteException;

    /**
     * Code 7. unlockApps sends a list with the same layout under code 246.
     */
    boolean lockApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 168, with one int argument and a boolean result.
     */
    boolean setBackgroundDataDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 45. A package name string goes in and a boolean comes out.
     */
    boolean clearAppData(String packageName) throws RemoteException;

    /**
     * Code 246. A string list goes in and a boolean comes out.
     */
    boolean unlockApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 65. Unlike the toggles named disabled, here int 1 is written when allowed is true.
     */
    boolean setUnknownSourcesAllowed(boolean allowed) throws RemoteException;

    /**
     * Code 164. A package name string goes in and a boolean comes out.
     */
    boolean forceStopApp(String packageName) throws RemoteException;

    /**
     * Code 8. A string list goes in and a boolean comes out.
     */
    boolean setKioskApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 163. A package name string goes in and a boolean comes out.
     */
    boolean isAppRunning(String packageName) throws RemoteException;

    /**
     * Code 76, the list form of enableApp.
     */
    boolean enableApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 36, with one int argument and a boolean result.
     */
    boolean setStatusBarDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 58. A string list goes in and a boolean comes out.
     */
    boolean disableApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 30, with one int argument and a boolean result.
     */
    boolean setAccessibilityDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 66, with one int argument and a boolean result.
     */
    boolean setMultiUserDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 17. revokePermissions uses code 42 with the same string-list layout.
     */
    boolean grantPermissions(List<String> permissions) throws RemoteException;

    /**
     * Code 2, with one int argument and a boolean result.
     */
    boolean setAdbDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 42. A string list goes in and a boolean comes out.
     */
    boolean revokePermissions(List<String> permissions) throws RemoteException;

    /**
     * Code 6. A package name string goes in and a boolean comes out.
     */
    boolean uninstallApp(String packageName) throws RemoteException;

    /**
     * Code 59. A string list goes in and a boolean comes out.
     */
    boolean setSuspendedApps(List<String> packageNames) throws RemoteException;

    /**
     * Code 68, with one int argument and a boolean result.
     */
    boolean setFactoryResetDisabled(boolean disabled) throws RemoteException;

    /**
     * Code 22, with no arguments. It returns a string list that may be null.
     */
    List<String> getLaunchableApps() throws RemoteException;

    /**
     * Abstract base that is itself a Binder and implements the interface, so a concrete subclass
     * supplies every method body. Its static helpers give callers either a local implementation or
     * a Proxy.
     */
    public static abstract class Stub extends Binder implements HuaWeiAidlService{
        /**
         * Returns the fallback shared by every Proxy. It stays null until code assigns
         * Proxy.sDefaultImpl, and each proxy method checks for null before calling it.
         */
        public static HuaWeiAidlService getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }
        /**
         * Entry point for clients: it takes the binder received from a service connection and
         * returns something that can be called directly, whether local or remote.
         */
        public static HuaWeiAidlService asInterface(IBinder obj)
        {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if (obj == null)
                return null;
            // queryLocalInterface returns an object only when the binder is in this process and
            // has one attached for this descriptor. The string must match the token that every
            // proxy method writes.
            IInterface localIInterface = obj.queryLocalInterface("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
            // The instanceof test rejects a local object attached under the same descriptor that
            // does not implement this interface. Such an object is ignored and a proxy is built
            // instead.
            if ((localIInterface != null) && (localIInterface instanceof HuaWeiAidlService))
                return (HuaWeiAidlService)localIInterface;
            // A new Proxy is created on each call. Proxies hold nothing but the binder, so two
            // proxies for one binder behave alike.
            return new Proxy(obj);
        }

        // Forwards each call to the remote binder; falls back to the default implementation when the transaction is not handled.
        static class Proxy implements HuaWeiAidlService
        {
            /**
             * Static, so one fallback serves every Proxy in the process. It is read through
             * Stub.getDefaultImpl and consulted only when transact returns false.
             */
            public static HuaWeiAidlService sDefaultImpl;

            /**
             * The binder every call is sent to. It is set once in the constructor and returned by
             * asBinder.
             */
            private IBinder mRemote;

            /**
             * asInterface never passes null here, because it returns early on a null binder.
             */
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            /**
             * Shows the pattern shared by the boolean toggles. For blocked = true the data parcel
             * holds the descriptor token and then int 1, code 74 is sent, and a reply int of 1
             * returns true.
             */
            @Override
            public boolean setNotificationsBlocked(boolean blocked) throws RemoteException
            {
                // Parcel.obtain takes parcels from a shared pool, which is why both are handed
                // back in the finally block rather than left to the garbage collector.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    // The interface token must be written first, because a standard AIDL receiver
                    // checks it before reading arguments. The remaining writes must follow the
                    // order the receiver reads them in.
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // Booleans cross the binder as ints: 1 for true, 0 for false.
                    _data.writeInt(blocked ? 1 : 0);
                    // Flag 0 makes the call synchronous, so this blocks until the remote replies.
                    // transact returns false when code 74 is not handled, and only then, with a
                    // default set, is the call routed locally. transact can also throw, for
                    // example when the remote process has died.
                    if (!mRemote.transact(74, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        // The fallback receives the original argument, not the parcel. Its result
                        // is returned without the reply being read.
                        result = Stub.getDefaultImpl().setNotificationsBlocked(blocked);
                        return result;
                    }
                    // This must come before reading the result. The reply begins with an exception
                    // header, and if the remote threw, the exception is rethrown here instead of a
                    // value being returned.
                    _reply.readException();
                    // Any nonzero int is taken as true.
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    // Recycling in finally also covers the early return through the fallback and
                    // any exception from transact or readException. Neither parcel may be used
                    // after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as setNotificationsBlocked, under code 4. disabled = false is sent as
             * int 0, and a reply of 0 returns false.
             */
            @Override
            public boolean setBluetoothDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    // With code 4 unhandled and a default set, the default's setBluetoothDisabled
                    // alone decides the result.
                    if (!mRemote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setBluetoothDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Takes no arguments, so the data parcel carries only the interface token.
             */
            @Override
            public List<String> getWhitelist() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Starts as null, but every return path assigns it first: either from the fallback
                // or from the reply.
                List<String> result = null;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // An unhandled code 43 with a default set returns the default's list, which
                    // may be any list or null.
                    if (!mRemote.transact(43, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().getWhitelist();
                        return result;
                    }
                    _reply.readException();
                    // createStringArrayList reads a length and then that many strings. A length of
                    // -1, written for a null list, gives null, so callers must handle both null
                    // and an empty list.
                    result = _reply.createStringArrayList();
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 64. For disabled = true the data is the token followed by int 1.
             */
            @Override
            public boolean setCameraDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    // Only when this transact reports the code as unhandled can the default
                    // implementation answer instead of the remote.
                    if (!mRemote.transact(64, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setCameraDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 72, following the single-int toggle pattern.
             */
            @Override
            public boolean setWifiDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    // A false return from transact with no default set does not stop here. Control
                    // falls through to reading the reply.
                    if (!mRemote.transact(72, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setWifiDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The void methods invert the test used by the value-returning ones. The reply is read
             * when the remote handled the call or when there is no default, and the default runs
             * only for an unhandled code with a default present.
             */
            @Override
            public void resetPolicy() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // Short-circuits: if transact returns true, the default is never looked at.
                    if (mRemote.transact(51, _data, _reply, 0) || Stub.getDefaultImpl() == null)
                    {
                        // With no result to decode, reading the exception header is the only use
                        // of the reply. Without this read, a remote exception would be dropped.
                        _reply.readException();
                        return;
                    }
                    // Reached only when code 51 went unhandled and a default exists. No reply is
                    // read on this path.
                    Stub.getDefaultImpl().resetPolicy();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 12. For disabled = true the data parcel is the token and then 1.
             */
            @Override
            public boolean setUsbDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    // The code number is the sole thing that selects the remote operation, so
                    // changing it sends the call to a different operation.
                    if (!mRemote.transact(12, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setUsbDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 13, a single-int toggle.
             */
            @Override
            public boolean setLocationDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(13, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setLocationDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 1. For disabled = false the data is the token and int 0, and the result follows
             * the reply int.
             */
            @Override
            public boolean setMicDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setMicDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 73, a single-int toggle.
             */
            @Override
            public boolean setSmsDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(73, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setSmsDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11, a single-int toggle.
             */
            @Override
            public boolean setCallDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(11, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setCallDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 26, a single-int toggle.
             */
            @Override
            public boolean setDataDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(26, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setDataDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 70, a single-int toggle.
             */
            @Override
            public boolean setHotspotDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(70, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setHotspotDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 71, a single-int toggle.
             */
            @Override
            public boolean setBrowserDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(71, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setBrowserDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 15. locked = true is written as 1, the same encoding as the disabled flags.
             */
            @Override
            public boolean setSettingsLocked(boolean locked) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(locked ? 1 : 0);
                    if (!mRemote.transact(15, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setSettingsLocked(locked);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3, a single-int toggle.
             */
            @Override
            public boolean setRebootDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setRebootDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The only method that returns a plain int. The reply int is passed back unchanged,
             * with no zero test.
             */
            @Override
            public int queryAppState(int paramInt1, String paramString, int paramInt2) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result = 0;
                try {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The write order paramInt1, paramString, paramInt2 is the wire contract.
                    // Swapping two writes would shift every value the receiver reads.
                    _data.writeInt(paramInt1);
                    // writeString also accepts null and encodes it as a null string.
                    _data.writeString(paramString);
                    _data.writeInt(paramInt2);
                    if (!mRemote.transact(63, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        // The fallback gets the same three arguments in the same order.
                        result = Stub.getDefaultImpl().queryAppState(paramInt1, paramString, paramInt2);
                        return result;
                    }
                    _reply.readException();
                    // Returned as is, so negative values and zero are both possible results.
                    result = _reply.readInt();
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 47. A raw map goes in, and a nullable string list comes out.
             */
            @Override
            public List<String> getAppsByConfig(Map paramMap) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> result = null;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // writeMap writes the entry count and then each key and value through
                    // writeValue. A key or value of a type Parcel cannot write throws a
                    // RuntimeException here, before anything is sent.
                    _data.writeMap(paramMap);
                    if (!mRemote.transact(47, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().getAppsByConfig(paramMap);
                        return result;
                    }
                    _reply.readException();
                    // A null list from the remote comes back as null rather than as an empty list.
                    result = _reply.createStringArrayList();
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 327. Five strings go in and nothing comes back. Like resetPolicy, it uses the
             * inverted test for void methods.
             */
            @Override
            public void recordEvent(String module, String title, String content, String severity, String details) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The five strings are written in parameter order: module, title, content,
                    // severity, details. The receiver must read them in that order.
                    _data.writeString(module);
                    _data.writeString(title);
                    _data.writeString(content);
                    _data.writeString(severity);
                    _data.writeString(details);
                    // When transact returns true, or when no default exists, the method reads the
                    // exception header and returns.
                    if (mRemote.transact(327, _data, _reply, 0)|| Stub.getDefaultImpl() == null)
                    {
                        _reply.readException();
                        return;
                    }
                    // Only an unhandled code with a default set reaches this forward, and then no
                    // reply is read.
                    Stub.getDefaultImpl().recordEvent(module, title, content, severity, details);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 82. Two strings and a boolean go in, and there is no result.
             */
            @Override
            public void setConfigValue(String category, String key, boolean value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeString(category);
                    _data.writeString(key);
                    // The boolean value goes last, as int 1 or 0, after the two strings.
                    _data.writeInt(value ? 1 : 0);
                    if (mRemote.transact(82, _data, _reply, 0) || Stub.getDefaultImpl() == null)
                    {
                        // Reading the exception header is the only way a remote failure of this
                        // void call reaches the caller.
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setConfigValue(category, key, value);
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 75. A ComponentName, which may be null, goes in and a boolean comes out.
             */
            @Override
            public boolean isComponentAllowed(ComponentName componentName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // Parcelable arguments are preceded by a presence marker, so the receiver can
                    // tell null from a real component before reading its fields.
                    if (componentName != null)
                    {
                        _data.writeInt(1);
                        // Writes the component's own parcel form, its package and class names,
                        // right after the marker 1.
                        componentName.writeToParcel(_data, 0);
                    }
                    else
                    {
                        // For null only the 0 marker is written, and no component fields follow.
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(75, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().isComponentAllowed(componentName);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 46. A map goes in, then a string, and a boolean comes out.
             */
            @Override
            public boolean applyPolicy(Map paramMap, String paramString) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The map must be written before the string. The receiver reads in the same
                    // order, so reversing these two writes would misread both.
                    _data.writeMap(paramMap);
                    _data.writeString(paramString);
                    if (!mRemote.transact(46, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().applyPolicy(paramMap, paramString);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder itself, so callers can register death
             * notifications or compare binders through it.
             */
            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Code 9. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean addToWhitelist(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // writeStringList writes the count and then each string. A null list is
                    // written as count -1, which the receiver can read back as null.
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(9, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().addToWhitelist(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 44. A single map goes in and a boolean comes out.
             */
            @Override
            public boolean importConfig(Map paramMap) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeMap(paramMap);
                    // As in every method, transact runs before the default is checked, so the
                    // remote is always tried first.
                    if (!mRemote.transact(44, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().importConfig(paramMap);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 34, a single-int toggle.
             */
            @Override
            public boolean setVpnDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(34, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setVpnDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 23. There are no arguments, and a nullable string list comes back.
             */
            @Override
            public List<String> getBlockedList() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> result = null;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    if (!mRemote.transact(23, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().getBlockedList();
                        return result;
                    }
                    _reply.readException();
                    // Like the other list getters, this yields null only when the remote wrote a
                    // null list.
                    result = _reply.createStringArrayList();
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10. Same layout as addToWhitelist, with the list written through
             * writeStringList.
             */
            @Override
            public boolean removeFromWhitelist(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().removeFromWhitelist(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 67, a single-int toggle.
             */
            @Override
            public boolean setClipboardDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(67, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setClipboardDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 69, a single-int toggle.
             */
            @Override
            public boolean setScreenCaptureDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(69, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setScreenCaptureDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 14, a single-int toggle.
             */
            @Override
            public boolean setDeveloperOptionsDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(14, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setDeveloperOptionsDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 79, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean setSdCardDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    // Returning from inside try still runs the finally block, so both parcels are
                    // recycled before the value reaches the caller.
                    if (!mRemote.transact(79, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().setSdCardDisabled(disabled);
                    }
                    _reply.readException();
                    // With no result variable, the nonzero test is returned directly. Behaviour
                    // matches the methods that go through a result local.
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 80, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean restrictEmuiApn(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // disabled = true is written as 1, the same encoding the other toggles use.
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(80, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().restrictEmuiApn(disabled);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 81, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean setSilentActiveAdmin(ComponentName admin) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The same null marker scheme as isComponentAllowed: 1 plus the component's
                    // fields, or just 0 for null.
                    if (admin != null)
                    {
                        _data.writeInt(1);
                        admin.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(81, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        // The fallback receives the original admin object, including null.
                        return Stub.getDefaultImpl().setSilentActiveAdmin(admin);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 82, after the codes this proxy already uses; no result.
             */
            @Override
            public void addExchangeEmailConfig(String emailAddress, String user, String domain, String serverAddress, String password) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The five strings go out in parameter order: address, user, domain, server
                    // address, password.
                    _data.writeString(emailAddress);
                    _data.writeString(user);
                    _data.writeString(domain);
                    _data.writeString(serverAddress);
                    _data.writeString(password);
                    // This void method uses the same test form as the value-returning ones:
                    // fallback first, then readException. It reaches the same outcome as the
                    // inverted form in resetPolicy.
                    if (!mRemote.transact(82, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().addExchangeEmailConfig(emailAddress, user, domain, serverAddress, password);
                        // The bare return keeps the reply from being read when the default handled
                        // the call.
                        return;
                    }
                    // The only reply processing for this void call. A remote exception is rethrown
                    // here.
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 83, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean enableApp(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // A null packageName is written as a null string rather than rejected.
                    _data.writeString(packageName);
                    if (!mRemote.transact(83, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().enableApp(packageName);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 84, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean addNetworkAccessWhiteList(List<String> addresses) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The address list is written like the package lists, count first, so a null
                    // list is encoded as -1.
                    _data.writeStringList(addresses);
                    if (!mRemote.transact(84, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().addNetworkAccessWhiteList(addresses);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 85, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean removeNetworkAccessWhiteList(List<String> addresses) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // The same encoding as addNetworkAccessWhiteList, sent under code 85.
                    _data.writeStringList(addresses);
                    if (!mRemote.transact(85, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().removeNetworkAccessWhiteList(addresses);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 86, after the codes this proxy already uses; boolean as int out.
             */
            @Override
            public boolean setSafeModeDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // A single int, 1 or 0, follows the token.
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(86, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().setSafeModeDisabled(disabled);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 87, after the codes this proxy already uses; no result.
             */
            @Override
            public void clearDefaultLauncher() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // Only the token is written. The transaction carries no arguments.
                    if (!mRemote.transact(87, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        Stub.getDefaultImpl().clearDefaultLauncher();
                        return;
                    }
                    // The one reply read for this void call, so a remote exception still surfaces.
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 78, the first code after those this proxy already uses: two ints and a String
             * in, boolean as int out.
             */
            @Override
            public boolean setAppPermissionMode(int permissionType, String packageName, int mode) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // Order on the wire: permissionType, then packageName, then mode, matching the
                    // parameter order.
                    _data.writeInt(permissionType);
                    _data.writeString(packageName);
                    _data.writeInt(mode);
                    if (!mRemote.transact(78, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().setAppPermissionMode(permissionType, packageName, mode);
                    }
                    _reply.readException();
                    // Unlike queryAppState, which has a similar int-string-int argument shape,
                    // this result is reduced to a boolean by the nonzero test.
                    return _reply.readInt() != 0;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 40. There are no arguments, and a nullable Bitmap comes back.
             */
            @Override
            public Bitmap captureScreen() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bitmap result = null;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    if (!mRemote.transact(40, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().captureScreen();
                        return result;
                    }
                    _reply.readException();
                    // The marker tells whether a bitmap follows. A remote reply of 0 means none
                    // was sent.
                    if (_reply.readInt() != 0)
                    {
                        // Bitmap.CREATOR rebuilds the bitmap from the data that follows the marker
                        // in the reply.
                        result = Bitmap.CREATOR.createFromParcel(_reply);
                    }
                    else
                    {
                        // A zero marker gives null, so callers must handle a missing capture.
                        result = null;
                    }
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 41. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean addToBlacklist(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(41, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().addToBlacklist(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 18. It takes the same list layout as addToBlacklist under a different code.
             */
            @Override
            public boolean removeFromBlacklist(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(18, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().removeFromBlacklist(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 27, a single-int toggle.
             */
            @Override
            public boolean setAirplaneDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(27, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setAirplaneDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5. One string goes in and a boolean comes out.
             */
            @Override
            public boolean installApp(String apkPath) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // Only the path string crosses the binder. The remote side must be able to
                    // reach that path itself.
                    _data.writeString(apkPath);
                    if (!mRemote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().installApp(apkPath);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 77. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean hideApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(77, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().hideApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 28, a single-int toggle.
             */
            @Override
            public boolean setPrintDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(28, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setPrintDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 24, a single-int toggle.
             */
            @Override
            public boolean setNfcDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(24, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setNfcDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 49. A package name string goes in and a boolean comes out.
             */
            @Override
            public boolean isAppAllowed(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeString(packageName);
                    if (!mRemote.transact(49, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().isAppAllowed(packageName);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean lockApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(7,_data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().lockApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 168, a single-int toggle.
             */
            @Override
            public boolean setBackgroundDataDisabled(boolean disabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(168, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setBackgroundDataDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 45. A package name string goes in and a boolean comes out.
             */
            @Override
            public boolean clearAppData(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeString(packageName);
                    if (!mRemote.transact(45, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().clearAppData(packageName);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 246. It takes the same list layout as lockApps.
             */
            @Override
            public boolean unlockApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(246, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().unlockApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 65. allowed = true is sent as 1, the opposite sense from the toggles named
             * disabled.
             */
            @Override
            public boolean setUnknownSourcesAllowed(boolean allowed) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    // For allowed = false the data is the token followed by 0.
                    _data.writeInt(allowed ? 1 : 0);
                    if (!mRemote.transact(65, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setUnknownSourcesAllowed(allowed);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 164. A package name string goes in and a boolean comes out.
             */
            @Override
            public boolean forceStopApp(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeString(packageName);
                    if (!mRemote.transact(164, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().forceStopApp(packageName);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean setKioskApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(8, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setKioskApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 163. A package name string goes in, and the reply int is read as a boolean.
             */
            @Override
            public boolean isAppRunning(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeString(packageName);
                    if (!mRemote.transact(163, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().isAppRunning(packageName);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 76. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean enableApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(76, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().enableApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 36, a single-int toggle.
             */
            @Override
            public boolean setStatusBarDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(36, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setStatusBarDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 58. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean disableApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(58, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().disableApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 30, a single-int toggle.
             */
            @Override
            public boolean setAccessibilityDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(30, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setAccessibilityDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 66, a single-int toggle.
             */
            @Override
            public boolean setMultiUserDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(66, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setMultiUserDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17. A list of permission strings goes in and a boolean comes out.
             */
            @Override
            public boolean grantPermissions(List<String> permissions) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(permissions);
                    if (!mRemote.transact(17, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().grantPermissions(permissions);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2. For disabled = true the data is the token and int 1.
             */
            @Override
            public boolean setAdbDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setAdbDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 42. It takes the same list layout as grantPermissions.
             */
            @Override
            public boolean revokePermissions(List<String> permissions) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(permissions);
                    if (!mRemote.transact(42, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().revokePermissions(permissions);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6. A package name string goes in and a boolean comes out.
             */
            @Override
            public boolean uninstallApp(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeString(packageName);
                    if (!mRemote.transact(6, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().uninstallApp(packageName);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 59. A package name list goes in and a boolean comes out.
             */
            @Override
            public boolean setSuspendedApps(List<String> packageNames) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeStringList(packageNames);
                    if (!mRemote.transact(59, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setSuspendedApps(packageNames);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 68, a single-int toggle.
             */
            @Override
            public boolean setFactoryResetDisabled(boolean disabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    if (!mRemote.transact(68, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().setFactoryResetDisabled(disabled);
                        return result;
                    }
                    _reply.readException();
                    result = _reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 22. There are no arguments, and a nullable string list comes back.
             */
            @Override
            public List<String> getLaunchableApps() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> result = null;
                try
                {
                    _data.writeInterfaceToken("com.zenraria.emm.huaweiplugin.aidl.IHuaWeiAidlService");
                    if (!mRemote.transact(22, _data, _reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        result = Stub.getDefaultImpl().getLaunchableApps();
                        return result;
                    }
                    _reply.readException();
                    // As with getWhitelist and getBlockedList, a null list written by the remote
                    // comes back as null.
                    result = _reply.createStringArrayList();
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
