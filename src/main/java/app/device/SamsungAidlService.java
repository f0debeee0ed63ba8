/*
 * Declares a binder interface for device policy calls, together with its client side. The Stub's
 * Proxy turns each abstract call into a Parcel that starts with the DESCRIPTOR token, carries the
 * arguments in a fixed order and is sent under that call's transaction code. After a synchronous
 * transact, the Proxy rethrows any exception the remote reported and then reads the result. If the
 * remote leaves the code unhandled and a default implementation is set in the shared static field,
 * the call goes to that implementation instead. The default methods either forward to abstract
 * calls under other names or throw RemoteException without any binder traffic.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenraria.emmsdk.component.knox.param.NNetworkStat;
import com.zenraria.emmsdk.component.knox.param.VpnProfile;

import java.util.List;

public interface SamsungAidlService extends IInterface {
    /**
     * Each of the eight getters from here to getCertificateService returns another binder
     * interface: the Proxy reads a strong binder from the reply and wraps it with that interface's
     * own asInterface.
     */
    FirewallControl getContainerService() throws RemoteException;

    ApnInterface getPackageService() throws RemoteException;

    MailControl getAppService() throws RemoteException;

    ApplicationControl getDeviceService() throws RemoteException;

    ContainerControl getNetworkService() throws RemoteException;

    ISecurityControl getPolicyService() throws RemoteException;

    PasswordPolicyControl getProfileService() throws RemoteException;

    IDeviceControl getCertificateService() throws RemoteException;

    /**
     * Takes no arguments and returns nothing, so the Proxy sends only the token and checks the
     * reply for a remote exception.
     */
    void resetPolicy() throws RemoteException;

    /** Callers' names for the container and device services. */
    default ContainerControl getContainerControl() throws RemoteException {
        return getNetworkService();
    }

    /**
     * Works the same way as the forwarding above: in a Proxy this call sends transaction 17.
     */
    default IDeviceControl getDeviceControl() throws RemoteException {
        return getCertificateService();
    }

    /**
     * This method and apnPolicy both forward to getPackageService, so in a Proxy each of them
     * sends transaction 18.
     */
    default ApnInterface getApnPolicy() throws RemoteException {
        return getPackageService();
    }

    default ApnInterface apnPolicy() throws RemoteException {
        return getPackageService();
    }

    /**
     * Forwards unchanged to applyVpnProfile, which is transaction 3 in a Proxy, so adding a
     * profile and applying one are the same call.
     */
    default void addVpnProfile(VpnProfile profile) throws RemoteException {
        applyVpnProfile(profile);
    }

    /**
     * The plug-in's interface has no transaction for the calls below: each reports failure as a
     * RemoteException, which the callers catch and log.
     */
    default boolean allowMultiWindowMode(boolean allow) throws RemoteException {
        // The Proxy overrides none of these defaults, so on a proxy returned by asInterface each
        // of them throws at once and no transaction is sent. Only an implementing class that
        // overrides them can succeed.
        throw new RemoteException("allowMultiWindowMode: not offered by the Samsung plug-in");
    }

    default void setDefaultLauncher(String packageName, String className) throws RemoteException {
        throw new RemoteException("setDefaultLauncher: not offered by the Samsung plug-in");
    }

    default void disableKioskMode() throws RemoteException {
        throw new RemoteException("disableKioskMode: not offered by the Samsung plug-in");
    }

    /**
     * This version never returns normally, so a caller gets the int only from an override.
     */
    default int activateLicense(String license) throws RemoteException {
        throw new RemoteException("activateLicense: not offered by the Samsung plug-in");
    }

    default SafeControls.BrowserPolicy browserPolicy() throws RemoteException {
        throw new RemoteException("browserPolicy: not offered by the Samsung plug-in");
    }

    default SafeControls.ApplicationPolicy applicationPolicy() throws RemoteException {
        throw new RemoteException("applicationPolicy: not offered by the Samsung plug-in");
    }

    default SafeControls.PasswordPolicy passwordPolicy() throws RemoteException {
        throw new RemoteException("passwordPolicy: not offered by the Samsung plug-in");
    }

    default SafeControls.RestrictionPolicy restrictionPolicy() throws RemoteException {
        throw new RemoteException("restrictionPolicy: not offered by the Samsung plug-in");
    }

    default SafeControls.DeviceControl deviceControl() throws RemoteException {
        throw new RemoteException("deviceControl: not offered by the Samsung plug-in");
    }

    default SafeControls.EmailSettings getEmailSettings() throws RemoteException {
        throw new RemoteException("getEmailSettings: not offered by the Samsung plug-in");
    }

    default boolean addAppBlacklist(String pkg) throws RemoteException {
        throw new RemoteException("addAppBlacklist: not offered by the Samsung plug-in");
    }

    default boolean addAppWhitelist(String pkg) throws RemoteException {
        throw new RemoteException("addAppWhitelist: not offered by the Samsung plug-in");
    }

    default boolean removeAppBlacklist(String pkg) throws RemoteException {
        throw new RemoteException("removeAppBlacklist: not offered by the Samsung plug-in");
    }

    default boolean removeAppWhitelist(String pkg) throws RemoteException {
        throw new RemoteException("removeAppWhitelist: not offered by the Samsung plug-in");
    }

    default void setRestriction(int type, boolean enabled) throws RemoteException {
        throw new RemoteException("setRestriction: not offered by the Samsung plug-in");
    }

    default void addAllowedUrl(String url) throws RemoteException {
        throw new RemoteException("addAllowedUrl: not offered by the Samsung plug-in");
    }

    default void addBlockedUrl(String url) throws RemoteException {
        throw new RemoteException("addBlockedUrl: not offered by the Samsung plug-in");
    }

    default void removeAllowedUrl(String url) throws RemoteException {
        throw new RemoteException("removeAllowedUrl: not offered by the Samsung plug-in");
    }

    default void removeBlockedUrl(String url) throws RemoteException {
        throw new RemoteException("removeBlockedUrl: not offered by the Samsung plug-in");
    }

    /** A profile is removed by applying it, under its id, disabled. */
    default void deleteVpnProfile(String id) throws RemoteException {
        // The new profile is never null, so the Proxy always writes the presence marker 1 followed
        // by the profile's own parcel form.
        applyVpnProfile(new VpnProfile(id));
    }

    /**
     * In the Proxy, every boolean argument and boolean result crosses the binder as an int: true
     * is sent as 1, and any nonzero reply int reads as true.
     */
    boolean setStrictMode(boolean enabled) throws RemoteException;

    void setFeatureEnabled(int feature, boolean enabled) throws RemoteException;

    void applyVpnProfile(VpnProfile vpnProfile) throws RemoteException;

    boolean isAppAllowed(String packageName) throws RemoteException;

    boolean grantAppPermission(String packageName, String permission) throws RemoteException;

    void clearAppData(String packageName) throws RemoteException;

    boolean isAppHidden(String packageName) throws RemoteException;

    boolean isPackageSupported(String packageName) throws RemoteException;

    boolean isAppEnabled(String packageName) throws RemoteException;

    int getAppState(String packageName) throws RemoteException;

    int getAppVersion(String packageName) throws RemoteException;

    boolean isAppBlocked(String packageName) throws RemoteException;

    boolean isAppWhitelisted(String packageName) throws RemoteException;

    boolean hasAppFeature(String packageName) throws RemoteException;

    boolean isAppRunning(String packageName) throws RemoteException;

    /**
     * Comes back as a list rebuilt from the reply through NNetworkStat.CREATOR, not as a live view
     * of remote data.
     */
    List<NNetworkStat> getNetworkStats() throws RemoteException;

    boolean installApp(String apkPath) throws RemoteException;

    boolean uninstallApp(String packageName) throws RemoteException;

    /**
     * Holds the descriptor, the transaction codes and the client-side Proxy. It extends Binder, so
     * a subclass object is itself the binder that gets handed out.
     */
    public abstract static class Stub extends Binder implements SamsungAidlService {
        /**
         * Written as the interface token at the start of every outgoing Parcel and used as the key
         * for queryLocalInterface in asInterface. Both ends of the connection need the same string
         * for a request to be taken as this interface.
         */
        private static final String DESCRIPTOR = "com.zenraria.emmsdk.component.knox.aidl.ISamsungAidlService";
        /**
         * Each code names one call on the wire and has to equal the code the receiving side
         * dispatches on. The constants are not in numeric order: getContainerService sends 28, for
         * example, and installApp sends 1. Codes start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_clearAppData = 4;
        static final int TRANSACTION_getAppService = 24;
        static final int TRANSACTION_getAppState = 21;
        static final int TRANSACTION_getAppVersion = 20;
        static final int TRANSACTION_getCertificateService = 17;
        static final int TRANSACTION_getContainerService = 28;
        static final int TRANSACTION_getDeviceService = 25;
        static final int TRANSACTION_getNetworkService = 22;
        static final int TRANSACTION_getNetworkStats = 12;
        static final int TRANSACTION_getPackageService = 18;
        static final int TRANSACTION_getPolicyService = 27;
        static final int TRANSACTION_getProfileService = 30;
        static final int TRANSACTION_grantAppPermission = 5;
        static final int TRANSACTION_hasAppFeature = 14;
        static final int TRANSACTION_installApp = 1;
        static final int TRANSACTION_isAppAllowed = 9;
        static final int TRANSACTION_isAppBlocked = 16;
        static final int TRANSACTION_isAppEnabled = 8;
        static final int TRANSACTION_isAppHidden = 6;
        static final int TRANSACTION_isAppRunning = 13;
        static final int TRANSACTION_isAppWhitelisted = 15;
        static final int TRANSACTION_isPackageSupported = 7;
        static final int TRANSACTION_resetPolicy = 31;
        static final int TRANSACTION_setFeatureEnabled = 10;
        static final int TRANSACTION_setStrictMode = 32;
        static final int TRANSACTION_uninstallApp = 2;
        static final int TRANSACTION_applyVpnProfile = 3;

        // Sends each call through the remote binder; if the transaction is not handled,
        // the call goes to the default implementation when one is set.
        static class Proxy implements SamsungAidlService
        {
            /**
             * Public, static and shared by every Proxy, and read through Stub.getDefaultImpl.
             * While it is null, an unhandled transaction goes on to read the reply as if the call
             * had been handled.
             */
            public static SamsungAidlService defaultImpl;
            /**
             * The binder for the other side: asBinder returns it and every call transacts on it.
             */
            private IBinder remote;
            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public FirewallControl getContainerService() throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in the finally block,
                // which also runs on an early return through the default implementation and when
                // an exception is thrown.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Flags 0 make this a two-way call that blocks until the reply is filled in.
                    // transact returns false when the remote does not handle code 28, and only
                    // then can the default implementation take over.
                    if (!this.remote.transact(TRANSACTION_getContainerService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getContainerService();
                    }
                    // Rethrows an exception that the remote wrote at the head of the reply; it has
                    // to be read first, because the result follows it.
                    reply.readException();
                    // The reply carries a binder rather than data, and wrapping it gives a
                    // FirewallControl whose calls go to the object the remote handed back.
                    return FirewallControl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ApnInterface getPackageService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Follows the same pattern with code 18, wrapping the returned binder as an
                    // ApnInterface, the type that getApnPolicy and apnPolicy also return.
                    if (!this.remote.transact(TRANSACTION_getPackageService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getPackageService();
                    }
                    reply.readException();
                    return ApnInterface.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public MailControl getAppService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 24: the binder in the reply is wrapped through MailControl's own stub
                    // class.
                    if (!this.remote.transact(TRANSACTION_getAppService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getAppService();
                    }
                    reply.readException();
                    return MailControl.MailControlStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ApplicationControl getDeviceService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 25 gives an ApplicationControl wrapper.
                    if (!this.remote.transact(TRANSACTION_getDeviceService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getDeviceService();
                    }
                    reply.readException();
                    return ApplicationControl.ApplicationControlStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ContainerControl getNetworkService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 22, which getContainerControl in the interface also reaches.
                    if (!this.remote.transact(TRANSACTION_getNetworkService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getNetworkService();
                    }
                    reply.readException();
                    return ContainerControl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ISecurityControl getPolicyService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 27, with the binder wrapped as an ISecurityControl.
                    if (!this.remote.transact(TRANSACTION_getPolicyService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getPolicyService();
                    }
                    reply.readException();
                    return ISecurityControl.SecurityControlStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PasswordPolicyControl getProfileService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 30, with the binder wrapped as a PasswordPolicyControl.
                    if (!this.remote.transact(TRANSACTION_getProfileService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getProfileService();
                    }
                    reply.readException();
                    return PasswordPolicyControl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IDeviceControl getCertificateService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 17, which getDeviceControl also reaches.
                    if (!this.remote.transact(TRANSACTION_getCertificateService, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getCertificateService();
                    }
                    reply.readException();
                    return IDeviceControl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetPolicy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Void calls branch with if/else: after handing off to the default
                    // implementation there is nothing to check, and otherwise the reply is read
                    // only for a remote exception.
                    if (!this.remote.transact(TRANSACTION_resetPolicy, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        SamsungAidlService.Stub.getDefaultImpl().resetPolicy();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setStrictMode(boolean enabled) throws RemoteException {
                // Starts as false and becomes true only when the reply int is nonzero, so a reply
                // of 0 gives false and a reply of 1 or 2 gives true.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // The only argument after the token: true is written as 1 and false as 0.
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(TRANSACTION_setStrictMode, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        // The default implementation gets the original boolean, not its int form.
                        return SamsungAidlService.Stub.getDefaultImpl().setStrictMode(enabled);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not this Proxy object.
                return this.remote;
            }
            @Override
            public void setFeatureEnabled(int feature, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Arguments go in declaration order, feature first and then enabled: feature 5
                    // with enabled true is written as the ints 5 and 1.
                    data.writeInt(feature);
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(TRANSACTION_setFeatureEnabled, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        SamsungAidlService.Stub.getDefaultImpl().setFeatureEnabled(feature, enabled);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppAllowed(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // writeString accepts null, so a null package name goes out as a null string
                    // rather than being rejected here.
                    data.writeString(packageName);
                    if (!this.remote.transact(TRANSACTION_isAppAllowed, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppAllowed(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void applyVpnProfile(VpnProfile vpnProfile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // A leading int tells the receiver whether a profile follows: 1 and then the
                    // profile's fields as its writeToParcel lays them out, or 0 alone for null.
                    if (vpnProfile != null) {
                        data.writeInt(1);
                        // Flags 0 write the profile as a plain argument, not as a return value.
                        vpnProfile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.remote.transact(TRANSACTION_applyVpnProfile, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        // The default implementation gets the same object, which may be null, that
                        // was marshalled above.
                        SamsungAidlService.Stub.getDefaultImpl().applyVpnProfile(vpnProfile);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean grantAppPermission(String packageName, String permission) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Two strings are written in order, packageName then permission. Swapping them would swap
                    // their meaning on the receiving side.
                    data.writeString(packageName);
                    data.writeString(permission);
                    if (!this.remote.transact(TRANSACTION_grantAppPermission, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        // The fallback gets both strings in the same order as the Parcel.
                        return SamsungAidlService.Stub.getDefaultImpl().grantAppPermission(packageName, permission);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearAppData(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // The package name is the only argument, and nothing is read from the reply
                    // except a possible exception.
                    data.writeString(packageName);
                    if (!this.remote.transact(TRANSACTION_clearAppData, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        SamsungAidlService.Stub.getDefaultImpl().clearAppData(packageName);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppHidden(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 6. On the fallback path the default implementation's answer is returned
                    // as it is, with no int conversion.
                    if (!this.remote.transact(TRANSACTION_isAppHidden, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppHidden(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPackageSupported(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Uses the same boolean-reply pattern as isAppHidden, under code 7.
                    if (!this.remote.transact(TRANSACTION_isPackageSupported, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isPackageSupported(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppEnabled(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 8, with a nonzero reply int read as enabled.
                    if (!this.remote.transact(TRANSACTION_isAppEnabled, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppEnabled(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAppState(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 21. The int in the reply is returned unchanged; no value is mapped or
                    // checked here.
                    if (!this.remote.transact(TRANSACTION_getAppState, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getAppState(packageName);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAppVersion(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Works like getAppState under code 20, passing the version through as the raw
                    // int.
                    if (!this.remote.transact(TRANSACTION_getAppVersion, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getAppVersion(packageName);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppBlocked(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 16, with the same nonzero-is-true reading of the reply.
                    if (!this.remote.transact(TRANSACTION_isAppBlocked, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppBlocked(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppWhitelisted(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 15, with the package name as the only argument.
                    if (!this.remote.transact(TRANSACTION_isAppWhitelisted, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppWhitelisted(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasAppFeature(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 14, with the boolean read from a single reply int.
                    if (!this.remote.transact(TRANSACTION_hasAppFeature, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().hasAppFeature(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAppRunning(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Code 13, with the same pattern as the other package checks.
                    if (!this.remote.transact(TRANSACTION_isAppRunning, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppRunning(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<NNetworkStat> getNetworkStats() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Takes no arguments and sends code 12.
                    if (!this.remote.transact(TRANSACTION_getNetworkStats, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getNetworkStats();
                    }
                    reply.readException();
                    // createTypedArrayList reads a length and then each element through CREATOR
                    // into a new ArrayList. A negative length, which is written for a null list,
                    // gives null.
                    return reply.createTypedArrayList(NNetworkStat.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean installApp(String apkPath) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Only the path string is sent, and the reply int, nonzero for true, is the
                    // whole result.
                    data.writeString(apkPath);
                    if (!this.remote.transact(TRANSACTION_installApp, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().installApp(apkPath);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean uninstallApp(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Code 2 with the package name; the boolean reply is read like the other
                    // checks.
                    data.writeString(packageName);
                    if (!this.remote.transact(TRANSACTION_uninstallApp, data, reply, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().uninstallApp(packageName);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Turns a raw binder into this interface, and a null binder gives null.
         */
        public static SamsungAidlService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder in the same process with this interface attached under DESCRIPTOR returns
            // that object directly; for a binder from another process the lookup returns null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also sends a local object of another interface type to a new
            // Proxy, instead of letting the cast fail.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof SamsungAidlService)) ? new Proxy(iBinder) : (SamsungAidlService) queryLocalInterface;
        }

        /**
         * Returns Proxy.defaultImpl, which may be null; each Proxy call checks it only after
         * transact has returned false.
         */
        public static SamsungAidlService getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

}
