/*
 * Process-wide registry that fans out network and LWP connection events. Callers pass one of the
 * STATUS_ codes to dispatchStatus, which calls the matching method on each registered listener.
 * Listeners join and leave through addListener and removeListener, and all three methods lock on
 * the same list. The adapter lets a listener override only the events it needs, and the V2
 * interface adds a callback that only STATUS_EXTRA_EVENT reaches.
 */
package com.alibaba.android.dingtalkbase.utils;

import java.util.ArrayList;
import java.util.List;

public class NetWorkStatusManager
{
    public static final int STATUS_EXTRA_EVENT = 5;
    public static final int STATUS_LWP_CONNECT = 3;
    public static final int STATUS_LWP_DISCONNECT = 4;
    public static final int STATUS_NETWORK_AVAILABLE = 1;
    public static final int STATUS_NETWORK_FAIL = 2;
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile NetWorkStatusManager instance;

    /**
     * Set once in the constructor and used as the lock for every access to the list.
     */
    private List<NetWorkStatusChangeListener> listeners;

    private NetWorkStatusManager()
    {
        this.listeners = new ArrayList<>();
    }

    /**
     * Every callback is a no-op here, so a subclass overrides only what it handles. Because it
     * implements the V2 interface, it also receives STATUS_EXTRA_EVENT.
     */
    public static abstract class NetWorkStatusChangeAdapterListener implements NetWorkStatusChangeListenerV2
    {
        public void onStatusExtra()
        {
        }

        public void onLwpConnect()
        {
        }

        public void onLwpDisConnect()
        {
        }

        public void onNetworkAvailable()
        {
        }

        public void onNetworkFail()
        {
        }
    }

    public interface NetWorkStatusChangeListener
    {
        void onLwpConnect();

        void onLwpDisConnect();

        void onNetworkAvailable();

        void onNetworkFail();
    }

    public interface NetWorkStatusChangeListenerV2 extends NetWorkStatusChangeListener
    {
        void onStatusExtra();
    }

    public static NetWorkStatusManager getInstance()
    {
        if (instance == null)
        {
            synchronized (NetWorkStatusManager.class)
            {
                if (instance == null)
                {
                    instance = new NetWorkStatusManager();
                }
            }
        }
        return instance;
    }

    public void dispatchStatus(int status)
    {
        if (listeners == null || listeners.isEmpty())
        {
            return;
        }
        // Callbacks run on the calling thread while the lock is held, so a listener that blocks
        // also blocks add, remove and other dispatches.
        synchronized (listeners)
        {
            // Codes outside 1 to 5 fall through to default and call nothing.
            switch (status)
            {
                case STATUS_NETWORK_AVAILABLE :
                    for (NetWorkStatusChangeListener listener : this.listeners)
                    {
                        // Null entries, which addListener does not reject, are skipped.
                        if (listener != null)
                        {
                            listener.onNetworkAvailable();
                        }
                    }
                    break;
                case STATUS_NETWORK_FAIL :
                    for (NetWorkStatusChangeListener listener2 : this.listeners)
                    {
                        if (listener2 != null)
                        {
                            listener2.onNetworkFail();
                        }
                    }
                    break;
                case STATUS_LWP_CONNECT :
                    for (NetWorkStatusChangeListener listener3 : this.listeners)
                    {
                        if (listener3 != null)
                        {
                            listener3.onLwpConnect();
                        }
                    }
                    break;
                case STATUS_LWP_DISCONNECT :
                    for (NetWorkStatusChangeListener listener4 : this.listeners)
                    {
                        if (listener4 != null)
                        {
                            listener4.onLwpDisConnect();
                        }
                    }
                    break;
                case STATUS_EXTRA_EVENT :
                    for (NetWorkStatusChangeListener listener5 : this.listeners)
                    {
                        // Listeners of the plain interface are skipped; instanceof also filters
                        // out null.
                        if (listener5 instanceof NetWorkStatusChangeListenerV2)
                        {
                            ((NetWorkStatusChangeListenerV2) listener5).onStatusExtra();
                        }
                    }
                    break;
                default :
                    break;
            }
        }
    }

    public void addListener(NetWorkStatusChangeListener netWorkStatusChangeListener)
    {
        synchronized (listeners)
        {
            if (listeners != null)
            {
                // Duplicates are kept, so a listener added twice gets each event twice, and remove
                // takes out one occurrence per call.
                listeners.add(netWorkStatusChangeListener);
            }
        }
    }

    public void removeListener(NetWorkStatusChangeListener netWorkStatusChangeListener)
    {
        synchronized (listeners)
        {
            if (listeners != null)
            {
                listeners.remove(netWorkStatusChangeListener);
            }
        }
    }
}
