/*
 * Keeps two static registries for incoming pushes: a list of WKPushListeners for custom data and a
 * map of CommandListeners keyed by command name. ensureInitialized creates the listener list once
 * and sets started. addListener calls it, but dispatchCustomData and removeListener do nothing
 * until it has run. The command map is created lazily by addCommandListener. Both dispatch methods
 * post delivery to the UI thread through CallbackUtils.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.push.Command;
import com.alibaba.wukong.push.CommandListener;
import com.alibaba.wukong.push.CustomData;
import com.alibaba.wukong.push.WKPushListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushDispatcher {

    /**
     * Volatile, so unsynchronized readers in dispatchCustomData and removeListener see the flag
     * once ensureInitialized sets it.
     */
    public static volatile boolean started = false;
    public static List<WKPushListener> listeners;
    public static Map<String, CommandListener> commandListeners;

    public static List getListeners() {
        return listeners;
    }

    /**
     * Synchronized with a started check, so racing callers create the list and the handler only
     * once. started is set last, after listeners is assigned.
     */
    synchronized public static void ensureInitialized() {
        if (started){
            return;
        }
        // CopyOnWriteArrayList lets the UI-thread loop keep iterating while other threads add or
        // remove listeners.
        listeners = new CopyOnWriteArrayList<WKPushListener>();
        new NoticeListPushHandler();
        started = true;
    }

    synchronized public static void ensureCommandListeners() {
        if (null == commandListeners){
            commandListeners = new ConcurrentHashMap<String, CommandListener>();
        }
    }

    public static void addListener(WKPushListener listener) {
        ensureInitialized();
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public static void dispatchCustomData(final List<CustomData> customData) {
        // Data that arrives before any addListener call is dropped, not queued.
        if (!started){
            return;
        }
        if (null == customData || customData.isEmpty()){
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loop reads the listeners that exist when the Runnable runs, not those
                // present at the dispatch call.
                for (WKPushListener wkPushListener : (List<WKPushListener>)getListeners()) {
                    wkPushListener.onReceived(customData);
                }
            }
        });
    }

    public static void removeListener(WKPushListener listener) {
        if (!started){
            return;
        }
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public static void addCommandListener(CommandListener commandListener) {
        ensureCommandListeners();
        if (commandListener == null) {
            return;
        }
        // Only one listener is kept per command name, and a later one replaces the earlier.
        // ConcurrentHashMap rejects a null name with a NullPointerException.
        commandListeners.put(commandListener.getCommandName(), commandListener);
    }

    public static void removeCommandListener(CommandListener commandListener) {
        if (commandListener != null && commandListeners != null) {
            // Removal goes by name, so this also removes a different listener that registered
            // under the same command name.
            commandListeners.remove(commandListener.getCommandName());
        }
    }

    public static void dispatchCommand(final Command command) {
        if (commandListeners == null || command == null) {
            return;
        }
        // The lookup happens at dispatch time, so a listener removed after this point still gets
        // the queued command.
        final CommandListener commandListener = commandListeners.get(command.name);
        if (commandListener == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandListener.onCommand(command);
            }
        });
    }
}
