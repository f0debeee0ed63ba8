/*
 * Declares a Binder interface under the descriptor com.zenraria.mdm.aidl.IAidlServer that exposes
 * device, user, server and policy values plus the doCheckFence action. Stub is the service side:
 * its constructor registers it as the local interface. Its onTransact maps each transaction code
 * to one method, checks the caller's descriptor and writes the result into the reply Parcel.
 * asInterface returns the local Stub when the binder lives in the same process and otherwise wraps
 * the binder in Proxy. Proxy sends no transactions through its binder: each method calls the
 * process-wide default implementation, or returns null, false or 0 when none is set.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenraria.emmsdk.service.aidl.PAppInfo;

import java.util.List;

public interface AidlServer2 extends IInterface
{
    public abstract String getProxyIpport();

    public abstract boolean isContainerEnable();

    public abstract int getFenceInterval();

    /**
     * The returned list is written with writeTypedList in case 9, so its elements must be PAppInfo
     * parcelables; a null list is accepted.
     */
    public abstract List<PAppInfo> getInstalledInnerAppList();

    public abstract boolean isDeviceActived();

    public abstract String getMemIP();

    public abstract String getMemPort();

    public abstract String getTenantId();

    public abstract String getUserName();

    public abstract String getUserEmail();

    public abstract String getServerIp();

    public abstract String getUdid();

    public abstract boolean isMemDataDelievered();

    /**
     * The key is the only argument any transaction reads. Case 14 reads it as a string right after
     * the interface token.
     */
    public abstract String getUserPwd(String key);

    public abstract boolean getLoginStatus();

    public abstract void doCheckFence();

    public abstract boolean enableAudit();

    public abstract int getMcmStatus();

    public abstract boolean enableSag();

    public static abstract class Stub extends Binder
            implements AidlServer2
    {

        /**
         * Returns null for a null binder. When the binder is a Stub in this process,
         * queryLocalInterface finds the object attached in the constructor, and that object is
         * returned directly with no Parcel work. Any other binder, or a local interface of a
         * different type, is wrapped in a new Proxy.
         */
        public static AidlServer2 asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.zenraria.mdm.aidl.IAidlServer");
            if(iinterface != null && (iinterface instanceof AidlServer2))
                return (AidlServer2)iinterface;
            else
                return new Proxy(ibinder);
        }

        /**
         * Shared by all Proxy instances, since defaultImpl is a static field of Proxy.
         */
        public static AidlServer2 getDefaultImpl()
        {
            return Proxy.defaultImpl;
        }

        /**
         * Succeeds at most once through this method. A call made while a default is already set
         * throws IllegalStateException, even if the same object is passed. A null impl is ignored
         * and returns false, so the default stays unset and a later call can still succeed.
         */
        public static boolean setDefaultImpl(AidlServer2 impl)
        {
            if(Proxy.defaultImpl != null)
                throw new IllegalStateException("setDefaultImpl() called twice");
            if(impl != null)
            {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each handled case checks the interface token with enforceInterface before doing anything
         * else, so a caller that wrote a different descriptor gets a SecurityException instead of
         * a result. Every result is written after writeNoException, so the client reads the
         * exception header first. Codes not listed fall to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch(code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);

                // This code is answered with the descriptor string alone, with no exception
                // header. The break leads to the final return true.
                case 1598968902:
                    reply.writeString("com.zenraria.mdm.aidl.IAidlServer");
                    break;

                case 14:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String userPwd = getUserPwd(data.readString());
                    reply.writeNoException();
                    reply.writeString(userPwd);
                    return true;

                case 15:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    boolean loginStatus = getLoginStatus();
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false becomes 0. Cases 17, 19,
                    // 11, 10 and 7 repeat the same pattern.
                    int loginStatusValue = 0;
                    if(loginStatus)
                        loginStatusValue = 1;
                    reply.writeInt(loginStatusValue);
                    return true;

                case 16:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    // doCheckFence returns nothing, so the reply holds only the exception header.
                    doCheckFence();
                    reply.writeNoException();
                    return true;

                case 17:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    boolean auditEnabled = enableAudit();
                    reply.writeNoException();
                    int auditValue = 0;
                    if(auditEnabled)
                        auditValue = 1;
                    reply.writeInt(auditValue);
                    return true;

                case 18:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    // The status int is copied as is; its range is set by the implementation.
                    int mcmStatus = getMcmStatus();
                    reply.writeNoException();
                    reply.writeInt(mcmStatus);
                    return true;

                case 19:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    boolean sagEnabled = enableSag();
                    reply.writeNoException();
                    int sagValue = 0;
                    if(sagEnabled)
                        sagValue = 1;
                    reply.writeInt(sagValue);
                    return true;

                case 13:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String proxyIpport = getProxyIpport();
                    reply.writeNoException();
                    reply.writeString(proxyIpport);
                    return true;

                case 12:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    int fenceInterval = getFenceInterval();
                    reply.writeNoException();
                    reply.writeInt(fenceInterval);
                    return true;

                case 11:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    boolean containerEnabled = isContainerEnable();
                    reply.writeNoException();
                    int containerValue = 0;
                    if(containerEnabled)
                        containerValue = 1;
                    reply.writeInt(containerValue);
                    return true;

                case 9:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    // writeTypedList writes the element count and then each element through its
                    // own parceling.
                    List appList = getInstalledInnerAppList();
                    reply.writeNoException();
                    reply.writeTypedList(appList);
                    return true;

                case 10:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    boolean deviceActived = isDeviceActived();
                    reply.writeNoException();
                    int deviceActivedValue = 0;
                    if(deviceActived)
                        deviceActivedValue = 1;
                    reply.writeInt(deviceActivedValue);
                    return true;

                case 4:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String memIp = getMemIP();
                    reply.writeNoException();
                    reply.writeString(memIp);
                    return true;

                case 5:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String memPort = getMemPort();
                    reply.writeNoException();
                    reply.writeString(memPort);
                    return true;

                case 8:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String tenantId = getTenantId();
                    reply.writeNoException();
                    reply.writeString(tenantId);
                    return true;

                case 6:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String userEmail = getUserEmail();
                    reply.writeNoException();
                    reply.writeString(userEmail);
                    return true;

                case 7:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    boolean memDataDelievered = isMemDataDelievered();
                    reply.writeNoException();
                    int deliveredValue = 0;
                    if(memDataDelievered)
                        deliveredValue = 1;
                    reply.writeInt(deliveredValue);
                    return true;

                case 3:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String userName = getUserName();
                    reply.writeNoException();
                    reply.writeString(userName);
                    return true;

                case 2:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String udid = getUdid();
                    reply.writeNoException();
                    reply.writeString(udid);
                    return true;

                case 1:
                    data.enforceInterface("com.zenraria.mdm.aidl.IAidlServer");
                    String serverIp = getServerIp();
                    reply.writeNoException();
                    reply.writeString(serverIp);
                    return true;
            }
            // Reached only after the descriptor reply, since every other handled case returns
            // inside the switch.
            return true;
        }

        /**
         * Same string as the literals in asInterface, onTransact and the constructor. All of them
         * must match for enforceInterface and queryLocalInterface to succeed.
         */
        private static final String DESCRIPTOR = "com.zenraria.mdm.aidl.IAidlServer";
        /**
         * These constants mirror the literal case labels in onTransact, so renumbering one means
         * changing both.
         */
        static final int TRANSACTION_getServerIp = 1;
        static final int TRANSACTION_getUdid = 2;
        static final int TRANSACTION_getUserName = 3;
        static final int TRANSACTION_getMemIP = 4;
        static final int TRANSACTION_getMemPort = 5;
        static final int TRANSACTION_getUserEmail = 6;
        static final int TRANSACTION_isMemDataDelievered = 7;
        static final int TRANSACTION_getTenantId = 8;
        static final int TRANSACTION_getInstalledInnerAppList = 9;
        static final int TRANSACTION_isDeviceActived = 10;
        static final int TRANSACTION_isContainerEnable = 11;
        static final int TRANSACTION_getFenceInterval = 12;
        static final int TRANSACTION_getProxyIpport = 13;
        static final int TRANSACTION_getUserPwd = 14;
        static final int TRANSACTION_getLoginStatus = 15;
        static final int TRANSACTION_doCheckFence = 16;
        static final int TRANSACTION_enableAudit = 17;
        static final int TRANSACTION_getMcmStatus = 18;
        static final int TRANSACTION_enableSag = 19;

        /**
         * attachInterface links this object to the descriptor, which lets queryLocalInterface in
         * asInterface return it to callers in the same process.
         */
        public Stub()
        {
            attachInterface(this, "com.zenraria.mdm.aidl.IAidlServer");
        }

        /**
         * Results come from the static default and not from remote. Two Proxy objects wrapping
         * different binders therefore return the same values.
         */
        static class Proxy
                implements AidlServer2
        {

            public String getProxyIpport()
            {
                // With no default set, the caller gets null rather than an exception.
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getProxyIpport();
                }
                return null;
            }

            public boolean isContainerEnable()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().isContainerEnable();
                }
                return false;
            }

            public int getFenceInterval()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getFenceInterval();
                }
                // Returns 0 when no default exists, which callers cannot tell apart from a real
                // interval of 0.
                return 0;
            }

            public boolean isDeviceActived()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().isDeviceActived();
                }
                return false;
            }

            public List<PAppInfo> getInstalledInnerAppList()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getInstalledInnerAppList();
                }
                // Returns null rather than an empty list when no default exists, so callers must
                // check before iterating.
                return null;
            }

            /**
             * Without a default this call does nothing.
             */
            public void doCheckFence()
            {
                if (getDefaultImpl() != null){
                    AidlServer2.Stub.getDefaultImpl().doCheckFence();
                }
            }

            public boolean enableAudit()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().enableAudit();
                }
                return false;
            }

            public boolean enableSag()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().enableSag();
                }
                return false;
            }

            public String getMemIP()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getMemIP();
                }
                return null;
            }

            public String getMemPort()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getMemPort();
                }
                return null;
            }

            public String getServerIp()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getServerIp();
                }
                return null;
            }

            public String getTenantId()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getTenantId();
                }
                return null;
            }

            public String getUdid()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getUdid();
                }
                return null;
            }

            public String getUserEmail()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getUserEmail();
                }
                return null;
            }

            public String getUserName()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getUserName();
                }
                return null;
            }

            public String getUserPwd(String key)
            {
                if (getDefaultImpl() != null){
                    // The key is passed to the default implementation unchanged.
                    return AidlServer2.Stub.getDefaultImpl().getUserPwd(key);
                }
                return null;
            }

            public boolean getLoginStatus()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getLoginStatus();
                }
                return false;
            }

            public int getMcmStatus()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().getMcmStatus();
                }
                return 0;
            }

            public boolean isMemDataDelievered()
            {
                if (getDefaultImpl() != null){
                    return AidlServer2.Stub.getDefaultImpl().isMemDataDelievered();
                }
                return false;
            }

            public IBinder asBinder()
            {
                // Returns the binder given to the constructor; this is the only place remote is
                // read.
                return remote;
            }

            private IBinder remote;
            /**
             * Public and static, so it is shared by every Proxy and can also be assigned directly,
             * bypassing the once-only check in setDefaultImpl.
             */
            public static AidlServer2 defaultImpl = null;

            Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }
    }
}
