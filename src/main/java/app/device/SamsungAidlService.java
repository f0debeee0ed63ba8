package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenraria.emmsdk.component.knox.param.NNetworkStat;
import com.zenraria.emmsdk.component.knox.param.VpnProfile;

import java.util.List;

/**
 * Each get…Service call returns another binder interface rather than a value. The declared return
 * type, not the method name, says which interface the caller receives.
 */
public interface SamsungAidlService extends IInterface {
    FirewallControl getContainerService() throws RemoteException;

    ApnInterface getPackageService() throws RemoteException;

    MailControl getAppService() throws RemoteException;

    ApplicationControl getDeviceService() throws RemoteException;

    ContainerControl getNetworkService() throws RemoteException;

    ISecurityControl getPolicyService() throws RemoteException;

    PasswordPolicyControl getProfileService() throws RemoteException;

    IDeviceControl getCertificateService() throws RemoteException;

    void resetPolicy() throws RemoteException;

    /** Callers' names for the container and device services. */
    default ContainerControl getContainerControl() throws RemoteException {
        return getNetworkService();
    }

    default IDeviceControl getDeviceControl() throws RemoteException {
        return getCertificateService();
    }

    default ApnInterface getApnPolicy() throws RemoteException {
        return getPackageService();
    }

    default ApnInterface apnPolicy() throws RemoteException {
        return getPackageService();
    }

    default void addVpnProfile(VpnProfile profile) throws RemoteException {
        applyVpnProfile(profile);
    }

    /**
     * The plug-in's interface has no transaction for the calls below: each reports failure as a
     * RemoteException, which the callers catch and log.
     */
    default boolean allowMultiWindowMode(boolean allow) throws RemoteException {
        throw new RemoteException("allowMultiWindowMode: not offered by the Samsung plug-in");
    }

    default void setDefaultLauncher(String packageName, String className) throws RemoteException {
        throw new RemoteException("setDefaultLauncher: not offered by the Samsung plug-in");
    }

    default void disableKioskMode() throws RemoteException {
        throw new RemoteException("disableKioskMode: not offered by the Samsung plug-in");
    }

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
        applyVpnProfile(new VpnProfile(id));
    }

    /**
     * The flag travels as an int, 1 or 0. The reply is also read back as an int, where any
     * non-zero value means true.
     */
    boolean setStrictMode(boolean z) throws RemoteException;

    void setFeatureEnabled(int i, boolean z) throws RemoteException;

    /**
     * A null profile is allowed. A presence flag is written ahead of the profile so the receiver
     * knows whether profile data follows.
     */
    void applyVpnProfile(VpnProfile vpnProfile) throws RemoteException;

    boolean isAppAllowed(String str) throws RemoteException;

    boolean grantAppPermission(String str, String str2) throws RemoteException;

    void clearAppData(String str) throws RemoteException;

    boolean isAppHidden(String str) throws RemoteException;

    boolean isPackageSupported(String str) throws RemoteException;

    boolean isAppEnabled(String str) throws RemoteException;

    int getAppState(String str) throws RemoteException;

    int getAppVersion(String str) throws RemoteException;

    boolean isAppBlocked(String str) throws RemoteException;

    boolean isAppWhitelisted(String str) throws RemoteException;

    boolean hasAppFeature(String str) throws RemoteException;

    boolean isAppRunning(String str) throws RemoteException;

    /**
     * May return null if the remote side writes a null list instead of an empty one.
     */
    List<NNetworkStat> getNetworkStats() throws RemoteException;

    boolean installApp(String str) throws RemoteException;

    boolean uninstallApp(String str) throws RemoteException;

    /**
     * Binder-side entry point. asInterface turns an IBinder into this interface, and
     * getDefaultImpl exposes the fallback the proxy uses for unhandled calls.
     */
    public abstract static class Stub extends Binder implements SamsungAidlService {
        /**
         * Every request starts with this token. Both sides must use the identical string, or the
         * receiving side can reject the call.
         */
        private static final String DESCRIPTOR = "com.zenraria.emmsdk.component.knox.aidl.ISamsungAidlService";
        /**
         * These codes are the wire contract with the remote service. Each value must equal the one
         * the remote side dispatches on. They are not in declaration order and not contiguous, so
         * renumbering any of them misroutes calls. All of them lie in the user range that starts
         * at FIRST_CALL_TRANSACTION (1).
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
        static class Proxy2 implements SamsungAidlService
        {
            /**
             * One fallback shared by every proxy instance. It is consulted only when transact
             * reports the code as unhandled. While it is null, calls always go through the reply
             * parcel.
             */
            public static SamsungAidlService defaultImpl;
            private IBinder remote;
            /**
             * The proxy holds the binder for its whole life, and asBinder hands back this same
             * object.
             */
            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public FirewallControl getContainerService() throws RemoteException {
                // Both parcels come from the platform pool: one carries the request and one
                // receives the reply.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must be written before any argument, because the receiver checks
                    // it first.
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Flags 0 make the call two-way, so this blocks until the remote side replies.
                    // A false result means the remote did not handle the code. Only in that case,
                    // and only with a default set, is the call delegated and the reply ignored.
                    if (!this.remote.transact(TRANSACTION_getContainerService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getContainerService();
                    }
                    // This must come before reading the result. An exception written by the remote
                    // side sits at the head of the reply and is rethrown here.
                    obtain2.readException();
                    // The reply carries a binder, which FirewallControl.Stub.asInterface wraps. A
                    // null binder is passed on to that method as is.
                    return FirewallControl.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    // Both parcels return to the pool on every path, including early returns and
                    // exceptions. Neither may be touched after this.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public ApnInterface getPackageService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Same request shape as getContainerService. The reply binder is wrapped as
                    // ApnInterface.
                    if (!this.remote.transact(TRANSACTION_getPackageService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getPackageService();
                    }
                    obtain2.readException();
                    return ApnInterface.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public MailControl getAppService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getAppService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getAppService();
                    }
                    obtain2.readException();
                    // The reply binder is wrapped through MailControl.MailControlStub.
                    return MailControl.MailControlStub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public ApplicationControl getDeviceService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getDeviceService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getDeviceService();
                    }
                    obtain2.readException();
                    // The reply binder is wrapped through
                    // ApplicationControl.ApplicationControlStub.
                    return ApplicationControl.ApplicationControlStub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public ContainerControl getNetworkService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getNetworkService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getNetworkService();
                    }
                    obtain2.readException();
                    // The reply binder is wrapped as ContainerControl, whatever the method name
                    // says.
                    return ContainerControl.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public ISecurityControl getPolicyService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getPolicyService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getPolicyService();
                    }
                    obtain2.readException();
                    // The reply binder is wrapped through SecurityControl.SecurityControlStub.
                    return ISecurityControl.SecurityControlStub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public PasswordPolicyControl getProfileService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getProfileService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getProfileService();
                    }
                    obtain2.readException();
                    // The reply binder is wrapped as PasswordPolicyControl.
                    return PasswordPolicyControl.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IDeviceControl getCertificateService() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getCertificateService, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getCertificateService();
                    }
                    obtain2.readException();
                    // The reply binder is wrapped as IDeviceControl.
                    return IDeviceControl.Stub.asInterface(obtain2.readStrongBinder());
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void resetPolicy() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // For void calls, the fallback path never reads the reply. On the remote path,
                    // readException is the only read, so a remote failure surfaces as the thrown
                    // exception.
                    if (!this.remote.transact(TRANSACTION_resetPolicy, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        SamsungAidlService.Stub.getDefaultImpl().resetPolicy();
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean setStrictMode(boolean z) throws RemoteException {
                // Stays false unless the reply carries a non-zero int.
                boolean z2 = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Encoded as 1 for true and 0 for false, the same encoding the reply uses.
                    obtain.writeInt(z ? 1 : 0);
                    if (!this.remote.transact(TRANSACTION_setStrictMode, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().setStrictMode(z);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z2 = true;
                    }
                    return z2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            @Override
            public void setFeatureEnabled(int i, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // The argument order, int first and then the flag, must match the order in
                    // which the remote side reads them.
                    obtain.writeInt(i);
                    obtain.writeInt(z ? 1 : 0);
                    if (!this.remote.transact(TRANSACTION_setFeatureEnabled, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        SamsungAidlService.Stub.getDefaultImpl().setFeatureEnabled(i, z);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isAppAllowed(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // A null package name can be written and arrives as null on the remote side.
                    // Interpreting it is up to the receiver.
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_isAppAllowed, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppAllowed(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void applyVpnProfile(VpnProfile vpnProfile) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Flag 1 followed by the profile's own fields, or flag 0 alone for null. The
                    // remote side reads the flag first to decide whether to unparcel a profile.
                    if (vpnProfile != null) {
                        obtain.writeInt(1);
                        vpnProfile.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (!this.remote.transact(TRANSACTION_applyVpnProfile, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        // The fallback receives the original object, not a copy rebuilt from the
                        // parcel.
                        SamsungAidlService.Stub.getDefaultImpl().applyVpnProfile(vpnProfile);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean grantAppPermission(String str, String str2) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    // Two strings are written in order, str then str2. Swapping them would swap
                    // their meaning on the receiving side.
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (!this.remote.transact(TRANSACTION_grantAppPermission, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().grantAppPermission(str, str2);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void clearAppData(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // With no default set, an unhandled code still falls through to readException
                    // on the reply.
                    if (!this.remote.transact(TRANSACTION_clearAppData, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        SamsungAidlService.Stub.getDefaultImpl().clearAppData(str);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isAppHidden(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_isAppHidden, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppHidden(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isPackageSupported(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Same boolean reply handling as isAppAllowed: any non-zero int is true.
                    if (!this.remote.transact(TRANSACTION_isPackageSupported, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isPackageSupported(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isAppEnabled(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_isAppEnabled, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppEnabled(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int getAppState(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_getAppState, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getAppState(str);
                    }
                    obtain2.readException();
                    // The int is returned unchanged. What its values mean is defined by the remote
                    // side.
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int getAppVersion(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_getAppVersion, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getAppVersion(str);
                    }
                    obtain2.readException();
                    // Returned unchanged as an int, like getAppState.
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isAppBlocked(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Same string-in, boolean-out pattern as the other is… queries.
                    if (!this.remote.transact(TRANSACTION_isAppBlocked, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppBlocked(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isAppWhitelisted(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_isAppWhitelisted, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppWhitelisted(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean hasAppFeature(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_hasAppFeature, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().hasAppFeature(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isAppRunning(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (!this.remote.transact(TRANSACTION_isAppRunning, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().isAppRunning(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public List<NNetworkStat> getNetworkStats() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    if (!this.remote.transact(TRANSACTION_getNetworkStats, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().getNetworkStats();
                    }
                    obtain2.readException();
                    // The list is built from the reply using NNetworkStat.CREATOR. If the remote
                    // side wrote a null list, the result is null rather than empty.
                    return obtain2.createTypedArrayList(NNetworkStat.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean installApp(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Returns the remote side's boolean result. Any non-zero reply int counts as
                    // true.
                    if (!this.remote.transact(TRANSACTION_installApp, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().installApp(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean uninstallApp(String str) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(SamsungAidlService.Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // Same shape as installApp, under its own transaction code.
                    if (!this.remote.transact(TRANSACTION_uninstallApp, obtain, obtain2, 0) && SamsungAidlService.Stub.getDefaultImpl() != null) {
                        return SamsungAidlService.Stub.getDefaultImpl().uninstallApp(str);
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static SamsungAidlService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result appears only when the binder lives in this process and was
            // registered under DESCRIPTOR. In that case calls go straight to the object without
            // parceling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also sends a local object of some other type through a proxy
            // instead of failing on a cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof SamsungAidlService)) ? new Proxy2(iBinder) : (SamsungAidlService) queryLocalInterface;
        }

        /**
         * May be null. The proxy checks for that before delegating.
         */
        public static SamsungAidlService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }

}
