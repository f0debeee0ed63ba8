/*
 * Turns a Looper's message dispatch and idle-handler runs into paired start/end callbacks for
 * registered listeners. One monitor per Looper is cached in a static concurrent map. start()
 * installs a LooperPrinter through setMessageLogging, whose ">>>"/"<<<" lines drive dispatch. It
 * also uses reflection to swap the main MessageQueue's mIdleHandlers for an IdleHandlerArrayList
 * whose proxies call dispatch around each idle handler. The monitor registers itself as an idle
 * handler that reinstalls both hooks at most every 30 seconds if they were replaced; stop() only
 * sets a flag, and release() undoes the hooks when the next message ends.
 */
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class LooperMonitor implements MessageQueue.IdleHandler {

    /**
     * isHasDispatchStart marks a start that has not yet been matched by an end, so dispatch never
     * sends two starts in a row and never sends an end without a start; subclasses override
     * dispatchStart/dispatchEnd, while onDispatchStart/onDispatchEnd keep the flag in step.
     */
    public abstract static class LooperDispatchListener {
        boolean isHasDispatchStart = false;

        /**
         * When this returns false, dispatch stops sending new starts but still sends the pending
         * end, so a listener that was already started gets closed.
         */
        public boolean isValid() {
            return true;
        }

        public void onDispatchStart(String x) {
            this.isHasDispatchStart = true;
            this.dispatchStart(x);
        }

        public void onDispatchEnd(String x) {
            this.isHasDispatchStart = false;
            this.dispatchEnd(x);
        }

        public void dispatchStart(String x) {}

        public void dispatchEnd(String x) {}
    }

    /**
     * Tags passed to listeners for idle-handler runs are this prefix followed by the wrapped
     * handler's class name, or "null".
     */
    public static final String idleHandlerPrefix = "IdleHandler:";
    private static final String idleHandlersFieldName = "mIdleHandlers";
    /**
     * In milliseconds, so queueIdle rechecks the hooks at most once every 30 seconds of uptime.
     */
    private static final long idleCheckInterval = 30000L;
    private static final Map<Looper, LooperMonitor> monitors = new ConcurrentHashMap();
    /**
     * Built during class initialization from the main looper, so getMainInstance needs no lookup.
     */
    private static final LooperMonitor mainMonitor = getInstance(Looper.getMainLooper());
    /**
     * Both flags are static and shared by every monitor in the process; once a reflective access
     * throws, they stay true for good.
     */
    private static boolean printerHookFailed = false;
    private static boolean idleHookFailed = false;
    private LooperMonitor.LooperPrinter loggingPrinter;
    private LooperMonitor.IdleHandlerArrayList idleHandlers;
    private final HashSet<LooperMonitor.LooperDispatchListener> dispatchListeners = new HashSet<>();
    private long lastIdleCheckTime = 0L;
    private final Looper looper;
    private boolean stopped = true;
    private boolean dispatchDisabled = false;

    /**
     * Returns the cached monitor for this looper, or creates and caches one; the shown code never
     * removes entries from the map.
     */
    public static LooperMonitor getInstance(Looper looper) {
        LooperMonitor monitor = (LooperMonitor)monitors.get(looper);
        if(monitor == null) {
            monitor = new LooperMonitor(looper);
            monitors.put(looper, monitor);
        }

        return monitor;
    }

    public void addListener(LooperMonitor.LooperDispatchListener listener) {
        // The listener set is guarded by its own lock, which dispatch also holds while iterating,
        // so an add from another thread waits until the in-progress dispatch finishes.
        synchronized(this.dispatchListeners) {
            this.dispatchListeners.add(listener);
        }
    }

    public void removeListener(LooperMonitor.LooperDispatchListener listener) {
        synchronized(this.dispatchListeners) {
            this.dispatchListeners.remove(listener);
        }
    }

    public static LooperMonitor getMainInstance() {
        return mainMonitor;
    }

    private LooperMonitor(Looper looper) {
        // A null looper fails here with a NullPointerException before anything is cached.
        Objects.requireNonNull(looper);
        this.looper = looper;
    }

    public Looper getLooper() {
        return this.looper;
    }

    @Override
    public boolean queueIdle() {
        // Returning true keeps this handler registered. Example: if the last check was at 100000
        // ms, an idle at 125000 does nothing and an idle at 130000 reinstalls the hooks;
        // resetPrinter also refreshes the timestamp.
        long now = SystemClock.uptimeMillis();
        if(now - this.lastIdleCheckTime >= idleCheckInterval) {
            this.resetPrinter();
            this.hookIdleHandlerList();
            this.lastIdleCheckTime = SystemClock.uptimeMillis();
        }

        return true;
    }

    public synchronized void start() {
        // Acts only when stopped, so repeated calls are ignored. Removing before adding keeps the
        // monitor registered only once as an idle handler on its own looper.
        if(this.stopped) {
            this.stopped = false;
            this.dispatchDisabled = false;
            ACLog.logInfo("LooperMonitor [start] " + this.looper.getThread().getName());
            this.resetPrinter();
            // hookIdleHandlerList always targets the main looper's queue, whatever looper this
            // monitor watches.
            this.hookIdleHandlerList();
            this.removeIdleHandler(this.looper);
            this.addIdleHandler(this.looper);
        }
    }

    public synchronized void stop() {
        // Nothing is unhooked here; dispatch calls release at the end of the next message once it
        // sees the flag.
        if(!this.stopped) {
            ACLog.logInfo("LooperMonitor [stop] " + this.looper.getThread().getName());
            this.stopped = true;
        }
    }

    /**
     * Restores the printer that was present before hooking, unregisters the monitor's idle
     * handler, and writes back the original idle list. dispatchDisabled is always set, so a
     * printer left installed by someone else stays silent until start.
     */
    private synchronized void release() {
        if(this.loggingPrinter != null || this.idleHandlers != null) {
            synchronized(this.dispatchListeners) {
                this.dispatchListeners.clear();
            }

            if(this.loggingPrinter != null) {
                ACLog.logInfo("LooperMonitor [stopImpl] " + this.looper.getThread().getName() + ", origin printer:" + this.loggingPrinter.originPrinter);
                this.looper.setMessageLogging(this.loggingPrinter.originPrinter);
                this.loggingPrinter = null;
            }

            this.removeIdleHandler(this.looper);
            if(this.idleHandlers != null) {
                this.unhookIdleHandlerList();
                this.idleHandlers = null;
            }
        }

        this.dispatchDisabled = true;
    }

    /**
     * Reads the Looper's private mLogging field. It returns early when our printer is still
     * installed, or when a printer of the same class name is installed, which is taken to be this
     * class loaded by another class loader and is therefore not wrapped.
     */
    public synchronized void resetPrinter() {
        Printer originPrinter = null;

        try {
            // After a reflection failure the read is skipped, so originPrinter stays null and the
            // new printer chains nothing.
            if(!printerHookFailed) {
                originPrinter = (Printer) ReflectUtils.getFieldValue(this.looper.getClass(), "mLogging", this.looper);
                if(originPrinter == this.loggingPrinter && this.loggingPrinter != null) {
                    return;
                }

                if(originPrinter != null && this.loggingPrinter != null && originPrinter.getClass().getName().equals(this.loggingPrinter.getClass().getName())) {
                    ACLog.logWarning("LooperPrinter might be loaded by different classloader, my = " + this.loggingPrinter.getClass().getClassLoader() + ", other = " + originPrinter.getClass().getClassLoader());
                    return;
                }
            }
        } catch (Exception ex) {
            printerHookFailed = true;
            ACLog.logErrorDetail("[resetPrinter] %s", ex);
        }

        // Reaching here with a printer already set means it was replaced; the replacement becomes
        // the new origin and the old LooperPrinter is dropped.
        if(this.loggingPrinter != null) {
            ACLog.logWarning("maybe thread:" + this.looper.getThread().getName() + " printer[" + this.loggingPrinter + "] was replace other[" + originPrinter + "]!");
        }

        this.loggingPrinter = new LooperMonitor.LooperPrinter(originPrinter);
        // The new printer wraps the previous one, so that printer's output keeps flowing.
        this.looper.setMessageLogging(this.loggingPrinter);
        if(originPrinter != null) {
            ACLog.logInfo("reset printer, originPrinter[" + originPrinter + "] in " + this.looper.getThread().getName());
        }

        this.lastIdleCheckTime = SystemClock.uptimeMillis();
    }

    // Replaces the main queue's idle handler list with a list that wraps every handler in a proxy.
    @SuppressWarnings("unchecked")
    private synchronized void hookIdleHandlerList() {
        // Returns without change when our list is still in the field, or when a list of the same
        // class name is there. Only a field holding an ArrayList is hooked, and the outcome is
        // reported to ViabilityManager.
        try {
            if(!idleHookFailed) {
                MessageQueue queue = ACUtils.getMessageQueue(Looper.getMainLooper());
                if(queue == null) {
                    ACLog.logError("[hookIdleHandlerList] mainQueue is null");
                    return;
                }

                Object originIdleHandles = ReflectUtils.getFieldValue(MessageQueue.class, idleHandlersFieldName, queue);
                if(this.idleHandlers != null) {
                    if(originIdleHandles == this.idleHandlers) {
                        return;
                    }

                    if(originIdleHandles != null && originIdleHandles.getClass().getName().equals(this.idleHandlers.getClass().getName())) {
                        ACLog.logWarning("IdleHandles might be loaded by different classloader, my = " + this.idleHandlers.getClass().getClassLoader() + ", other = " + originIdleHandles.getClass().getClassLoader());
                        return;
                    }
                }

                if(originIdleHandles instanceof ArrayList) {
                    // MessageQueue changes this list under its own lock, so the copy and the
                    // field write are done under the same lock.
                    boolean result;
                    synchronized(queue) {
                        this.idleHandlers = new LooperMonitor.IdleHandlerArrayList(this, (ArrayList)originIdleHandles);
                        result = ReflectUtils.writeField(MessageQueue.class, idleHandlersFieldName, queue, this.idleHandlers);
                    }

                    ACLog.logInfo("[hookIdleHandlerList] result = " + result + ", originHandlerList = " + originIdleHandles.getClass());
                    if(result) {
                        ViabilityManager.getInstance().reportSuccess(ViabilityType.IDLE_HANDLER_HOOK);
                    } else {
                        ViabilityManager.getInstance().reportFail(ViabilityType.IDLE_HANDLER_HOOK);
                    }
                } else {
                    // Any non-ArrayList value, including null, is logged and left untouched.
                    String typeName = originIdleHandles == null?"null": originIdleHandles.getClass().getName();
                    ACLog.logError("[hookIdleHandlerList] errorOriginIdleHandles = " + typeName);
                    return;
                }
            } else {
                ACLog.logError("[hookIdleHandlerList] isReflectError");
            }
        } catch (Throwable ex) {
            // Any throwable disables idle-list hooking and unhooking for the whole process.
            idleHookFailed = true;
            ACLog.logErrorDetail("[hookIdleHandlerList] " + ex.getLocalizedMessage(), ex);
        }

    }

    /**
     * Writes the pre-hook list back. Because add and remove mirror every change into it, handlers
     * added or removed while hooked are already reflected there.
     */
    private void unhookIdleHandlerList() {
        try {
            if(!idleHookFailed) {
                if(this.idleHandlers == null) {
                    ACLog.logError("[unhookIdleHandlerList] no hook before");
                    return;
                }

                MessageQueue queue = ACUtils.getMessageQueue(Looper.getMainLooper());
                if(queue == null) {
                    ACLog.logError("[unhookIdleHandlerList] mainQueue is null");
                    return;
                }

                if(this.idleHandlers != null && this.idleHandlers.mOriginIdleHandles != null) {
                    boolean result = ReflectUtils.writeField(MessageQueue.class, idleHandlersFieldName, queue, this.idleHandlers.mOriginIdleHandles);
                    ACLog.logInfo("[unhookIdleHandlerList] result = " + result + ", originIdleHandles = " + this.idleHandlers.mOriginIdleHandles.getClass().getName());
                } else {
                    ACLog.logError("[unhookIdleHandlerList] emptyIdleHandlerList");
                    return;
                }
            } else {
                ACLog.logError("[unhookIdleHandlerList] isReflectError");
            }
        } catch (Throwable ex) {
            idleHookFailed = true;
            ACLog.logErrorDetail("[hookIdleHandlerList] " + ex.getLocalizedMessage(), ex);
        }
    }

    private synchronized void removeIdleHandler(Looper looper) {
        MessageQueue queue = ACUtils.getMessageQueue(looper);
        if(queue != null) {
            queue.removeIdleHandler(this);
        }

    }

    private synchronized void addIdleHandler(Looper looper) {
        MessageQueue queue = ACUtils.getMessageQueue(looper);
        if(queue != null) {
            queue.addIdleHandler(this);
        }

    }

    /**
     * A throwable from isProxyOf counts as a non-match, so a faulty foreign proxy cannot break a
     * remove.
     */
    private static boolean proxyMatches(IIdleHandlerProxy proxy, MessageQueue.IdleHandler handler) {
        try {
            return proxy.isProxyOf(handler);
        } catch (Throwable ex) {
            ACLog.logErrorDetail(ex.getLocalizedMessage(), ex);
            return false;
        }
    }

    /**
     * isBegin is true for ">>>" lines and before an idle handler runs. Example: a listener that
     * turns invalid mid-message gets its onDispatchEnd when that message ends, and no start
     * afterwards.
     */
    private void dispatch(boolean isBegin, String log) {
        if(!this.dispatchDisabled) {
            synchronized(this.dispatchListeners) {
                Iterator iterator = this.dispatchListeners.iterator();

                // The outer loop runs its body once; the break follows the single pass over
                // listeners.
                while(true) {
                    while(iterator.hasNext()) {
                        LooperMonitor.LooperDispatchListener listener = (LooperMonitor.LooperDispatchListener)iterator.next();
                        if(listener.isValid()) {
                            if(isBegin) {
                                if(!listener.isHasDispatchStart) {
                                    listener.onDispatchStart(log);
                                }
                            } else if(listener.isHasDispatchStart) {
                                listener.onDispatchEnd(log);
                            }
                        } else if(!isBegin && listener.isHasDispatchStart) {
                            listener.onDispatchEnd(log);
                        }
                    }

                    // Once stopped, the hooks are released after the current message has finished.
                    if(!isBegin && this.stopped) {
                        // release takes this monitor's lock while this thread still holds the
                        // listener lock; Java's re-entrant monitors let its clear() on that set
                        // proceed.
                        this.release();
                    }
                    break;
                }
            }
        }

    }

    /**
     * Holds the monitor weakly, so a proxy left in the queue's list does not keep it reachable; if
     * it is gone, the handler runs without callbacks.
     */
    static class IdleHandlerProxy implements IIdleHandlerProxy {
        private final WeakReference<LooperMonitor> monitorRef;
        private final MessageQueue.IdleHandler wrappedHandler;
        private final String tag;

        private IdleHandlerProxy(LooperMonitor monitor, MessageQueue.IdleHandler handler) {
            this.monitorRef = new WeakReference(monitor);
            this.wrappedHandler = handler;
            this.tag = LooperMonitor.idleHandlerPrefix + (handler == null?"null":handler.getClass().getName());
        }

        @Override
        public boolean queueIdle() {
            // Read once, so the start and end for this run go to the same monitor.
            LooperMonitor monitor = (LooperMonitor)this.monitorRef.get();
            if(monitor != null) {
                monitor.dispatch(true, this.tag);
            }

            // The handler's return value is passed back unchanged, so the queue keeps or drops
            // this proxy just as the handler decides.
            boolean ret = this.wrappedHandler.queueIdle();
            if(monitor != null) {
                monitor.dispatch(false, this.tag);
            }

            return ret;
        }

        @Override
        public boolean isProxyOf(MessageQueue.IdleHandler handler) {
            MessageQueue.IdleHandler innerHandler = this.wrappedHandler;
            // Unwraps nested proxies recursively until a plain handler is reached, then compares
            // it with equals.
            return innerHandler instanceof IIdleHandlerProxy?LooperMonitor.proxyMatches((IIdleHandlerProxy)innerHandler, handler):innerHandler.equals(handler);
        }
    }

    // Keeps the original list in sync while holding proxies for every registered handler.
    static class IdleHandlerArrayList extends ArrayList<MessageQueue.IdleHandler> {
        /**
         * Keys are the original handlers and values their proxies, letting remove(original) find
         * the proxy that the queue actually holds.
         */
        private final Map<MessageQueue.IdleHandler, IdleHandlerProxy> mMap = new ConcurrentHashMap();
        private final LooperMonitor mOut;
        private final ArrayList<MessageQueue.IdleHandler> mOriginIdleHandles;

        /**
         * Null entries and existing IdleHandlerProxy entries are not copied into this list, and
         * the original list is left unchanged; super.add is used so nothing is mirrored back into
         * it.
         */
        private IdleHandlerArrayList(LooperMonitor out, ArrayList<MessageQueue.IdleHandler> originIdleHandles) {
            this.mOut = out;
            this.mOriginIdleHandles = originIdleHandles;
            Iterator iterator = this.mOriginIdleHandles.iterator();

            while(iterator.hasNext()) {
                MessageQueue.IdleHandler handler = (MessageQueue.IdleHandler)iterator.next();
                if(handler != null && !(handler instanceof IdleHandlerProxy)) {
                    IdleHandlerProxy proxy = new IdleHandlerProxy(this.mOut, handler);
                    this.mMap.put(handler, proxy);
                    super.add(proxy);
                }
            }

        }

        @Override
        public boolean add(MessageQueue.IdleHandler object) {
            if(object == null) {
                return false;
            } else if(!(object instanceof IdleHandlerProxy)) {
                IdleHandlerProxy proxy = new IdleHandlerProxy(this.mOut, object);
                this.mMap.put(object, proxy);
                this.mOriginIdleHandles.add(object);
                return super.add(proxy);
            } else {
                return super.add(object);
            }
        }

        @Override
        public boolean remove(Object object) {
            if(object instanceof IdleHandlerProxy) {
                MessageQueue.IdleHandler innerHandler = ((IdleHandlerProxy)object).wrappedHandler;
                this.mMap.remove(innerHandler);
                this.mOriginIdleHandles.remove(innerHandler);
                return super.remove(object);
            } else {
                IdleHandlerProxy proxy = object == null?null:(IdleHandlerProxy)this.mMap.remove(object);
                if(proxy != null) {
                    this.mOriginIdleHandles.remove(proxy.wrappedHandler);
                    return super.remove(proxy);
                } else {
                    if(object instanceof MessageQueue.IdleHandler) {
                        MessageQueue.IdleHandler handler = (MessageQueue.IdleHandler)object;
                        Iterator iterator = this.mMap.entrySet().iterator();

                        while(iterator.hasNext()) {
                            Map.Entry<MessageQueue.IdleHandler, IdleHandlerProxy> entry = (Map.Entry)iterator.next();
                            MessageQueue.IdleHandler key = (MessageQueue.IdleHandler)entry.getKey();
                            if(key instanceof IIdleHandlerProxy) {
                                if(LooperMonitor.proxyMatches((IIdleHandlerProxy)key, handler)) {
                                    this.mMap.remove(key);
                                    this.mOriginIdleHandles.remove(key);
                                    return super.remove((IdleHandlerProxy)entry.getValue());
                                }
                            } else if(!this.mOriginIdleHandles.getClass().equals(ArrayList.class)) {
                                throw new ANRCanaryException("Repeat hook MessageQueue\'s mIdleHandlers, but IdleHandler\'s Proxy class not implement IIdleHandlerProxy, mIdleHandles\'s type is " + this.mOriginIdleHandles.getClass());
                            }
                        }
                    }

                    // Falls back to a plain list remove, which returns false when the object is
                    // not in this list.
                    return super.remove(object);
                }
            }
        }
    }

    /**
     * An inner class, so println can reach the outer monitor's dispatch.
     */
    class LooperPrinter implements Printer {
        public Printer originPrinter;
        boolean isValid;
        boolean hasChecked;

        LooperPrinter(Printer origin) {
            this.isValid = false;
            this.hasChecked = false;
            this.originPrinter = origin;
        }

        @Override
        public void println(String x) {
            if(!TextUtils.isEmpty(x)) {
                if(this.originPrinter != null) {
                    // A printer that wraps itself would recurse without end, so this is a hard
                    // error in debug builds and is logged and dropped otherwise.
                    if(this.originPrinter == this) {
                        if(ACUtils.isDebugMode()) {
                            throw new RuntimeException("ANRCanary origin == this");
                        }

                        ACLog.logError("ANRCanary origin == this");
                        return;
                    }

                    this.originPrinter.println(x);
                }

                // The first message decides whether the looper logs in the expected ">>>"/"<<<" form.
                if(!this.hasChecked) {
                    // Example: a first line of ">>>>> Dispatching to ..." marks the printer valid.
                    // Any other first line leaves it invalid for its whole life, so it never
                    // dispatches until it is replaced.
                    this.isValid = x.contains(">>>") || x.contains("<<<");
                    this.hasChecked = true;
                    if(!this.isValid) {
                        if(ACUtils.isDebugMode()) {
                            throw new ANRCanaryException("[println] Printer is inValid! messageStr:" + x);
                        }

                        ACLog.logError("[println] Printer is inValid! messageStr:" + x);
                        ViabilityManager.getInstance().reportFail(ViabilityType.MAIN_LOOPER_HOOK);
                    } else {
                        ViabilityManager.getInstance().reportSuccess(ViabilityType.MAIN_LOOPER_HOOK);
                    }
                }

                if(this.isValid) {
                    // Only lines containing ">>>" count as starts; every other line, "<<<"
                    // included, is treated as an end.
                    LooperMonitor.this.dispatch(x.contains(">>>"), x);
                }

            }
        }
    }
}
