/*
 * Per-database handle that offers statement execution, queries and full-text searches, all
 * implemented by a native object. The execution and query calls return nothing and report through
 * the NestDBExecutor callbacks, while the full-text calls return their result directly. CppProxy
 * wraps the native handle, forwards every call with it, and releases it once through destroy or
 * finalization. Because the proxy constructor is private, instances come from
 * NestDBService.getDBManager rather than being built by callers.
 */
package com.dingtalk.nest.db;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NestDBManager {
    /**
     * The result is delivered later through the executor's callbacks, not returned.
     */
    public abstract void execAsync(NestDBExecutor executor);

    /**
     * Same as execAsync, but also passes delay through unchanged to the native call.
     */
    public abstract void execAsyncWithTimeout(NestDBExecutor executor, int delay);

    /**
     * Returns void, so any result or error must reach the caller through the executor's callbacks.
     */
    public abstract void querySync(NestDBExecutor executor);

    public abstract void queryAsync(NestDBExecutor executor, int delay);

    /**
     * Unlike the exec and query calls, the full-text methods hand their result back as a return
     * value.
     */
    public abstract NestFtsSearchResult ftsQuery(NestFtsQueryInput query);

    public abstract String ftsQueryPhrases(NestFtsQueryPhrases query);

    public abstract String ftsQueryRelation(NestFtsQueryRelation query);

    static final class CppProxy extends NestDBManager
    {
        /**
         * Non-zero native handle, captured once and passed as the first argument of every native
         * call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet ensures nativeDestroy runs once, whether destroy is called explicitly,
            // called repeatedly, or reached from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the handle when the proxy is collected without an explicit destroy; when this
         * runs depends on the garbage collector.
         */
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void execAsync(NestDBExecutor executor)
        {
            // This guard and the identical ones below run only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            execAsyncNative(this.nativeRef, executor);
        }
        private native void execAsyncNative(long _nativeRef, NestDBExecutor executor);

        @Override
        public void execAsyncWithTimeout(NestDBExecutor executor, int delay)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            execAsyncWithTimeoutNative(this.nativeRef, executor, delay);
        }
        private native void execAsyncWithTimeoutNative(long _nativeRef, NestDBExecutor executor, int delay);

        @Override
        public void querySync(NestDBExecutor executor)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            querySyncNative(this.nativeRef, executor);
        }
        private native void querySyncNative(long _nativeRef, NestDBExecutor executor);

        @Override
        public void queryAsync(NestDBExecutor executor, int delay)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            queryAsyncNative(this.nativeRef, executor, delay);
        }
        private native void queryAsyncNative(long _nativeRef, NestDBExecutor executor, int delay);

        @Override
        public NestFtsSearchResult ftsQuery(NestFtsQueryInput query)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return ftsQueryNative(this.nativeRef, query);
        }

        private native NestFtsSearchResult ftsQueryNative(long _nativeRef, NestFtsQueryInput query);

        @Override
        public String ftsQueryPhrases(NestFtsQueryPhrases query)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return ftsQueryPhrasesNative(this.nativeRef, query);
        }

        private native String ftsQueryPhrasesNative(long _nativeRef, NestFtsQueryPhrases query);

        @Override
        public String ftsQueryRelation(NestFtsQueryRelation query)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return ftsQueryRelationNative(this.nativeRef, query);
        }

        private native String ftsQueryRelationNative(long _nativeRef, NestFtsQueryRelation query);
    }
}
