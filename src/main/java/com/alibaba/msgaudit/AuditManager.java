/*
 * Public entry point for audit work, implemented by the nested CppProxy, whose methods forward to
 * native methods through a long handle. create() obtains an instance from a static native method
 * given an AuditRpc transport. registerLogHandler installs a log callback and minimum level
 * through another static native method. A manager is opened for a user id, receives connection
 * status changes and audit requests, and is then closed; no call order is checked on the Java
 * side.
 */
package com.alibaba.msgaudit;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AuditManager {

    /**新建 audit_manager对象*/
    public static AuditManager create(AuditRpc rpc) {
        return CppProxy.createAuditManager(rpc);
    }

    /**设置log信息*/
    public static void registerLogHandler(AuditLogLevel log_level, AuditLogHandler log_handler) {
        CppProxy.setLogHandler(log_level, log_handler);
    }

    /**open*/
    public abstract AuditError open(long uid);

    /**close*/
    public abstract void close();

    /**设置与服务器的连接状态*/
    public abstract void setConnectionStatus(AuditConStatus constatus);

    /**请求审计*/
    public abstract void requestAudit(AuditRequest auditrequest);

    static final class CppProxy extends AuditManager {
        /**
         * Opaque handle passed to every native call. The constructor rejects 0 with a
         * RuntimeException, so a constructed proxy holds a nonzero handle.
         */
        private final long nativeRef;
        /**
         * getAndSet in destroy() lets only the first caller, explicit or the finalizer, release
         * the native object, so nativeDestroy runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        public void destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected  void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public AuditError open(long uid) {
            // Callers must not use the proxy after destroy(). This check runs only when Java
            // assertions are enabled.
            assert !destroyed.get() : "trying to use a destroyed object";
            return openNative(this.nativeRef, uid);
        }
        private native AuditError openNative(long nativeRef, long uid);
        @Override
        public void close() {
            assert !destroyed.get() : "trying to use a destroyed object";
            closeNative(this.nativeRef);
        }
        private native void closeNative(long nativeRef);
        @Override
        public void requestAudit(AuditRequest auditrequest) {
            assert !destroyed.get() : "trying to use a destroyed object";
            requestAuditNative(this.nativeRef, auditrequest);
        }
        private native void requestAuditNative(long nativeRef, AuditRequest auditrequest);
        @Override
        public void setConnectionStatus(AuditConStatus constatus) {
            assert !destroyed.get() : "trying to use a destroyed object";
            connectionStatusChangeNative(this.nativeRef, constatus);
        }
        private native void connectionStatusChangeNative(long nativeRef, AuditConStatus constatus);
        public static native AuditManager createAuditManager(AuditRpc rpc);
        public static native void setLogHandler(AuditLogLevel log_level, AuditLogHandler log_handler);
        private native void nativeDestroy(long nativeRef);
    }
}
