/*
 * Merges RPC requests so that overlapping tasks share one call. submitTask groups whole requests
 * by key: the first task with a key creates, stores and executes an RPCRequestCallback, and later
 * tasks only add their listener to it. submitIdsTask splits id-list requests: each new
 * RPCIDSRequestCallback takes the items that earlier callbacks with the same key already hold,
 * subscribes to those still fetching ids it needs, and executes only for the rest. Callbacks call
 * back through removeRequestCallback or removeIdsCallback when done, so later tasks start fresh.
 */
package com.alibaba.aether.rpc.merge;

import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RPCEfficiencyManager implements IRPCEfficiencyCallback {

    /**
     * Holds one in-flight callback per request key. It is created lazily and reset to null when
     * emptied, so null means nothing is pending.
     */
    private Map<Object, RPCRequestCallback> requestCallbacks = null;

    /**
     * Per key, the id callbacks that fetch ids themselves. A callback whose ids were all covered
     * by earlier ones is never added here.
     */
    private Map<Object, List<RPCIDSRequestCallback>> idsCallbacks = null;

    /**
     * Example: tasks X and Y share key K. X finds no entry, so its callback is stored under K and
     * X executes it. Y finds that callback and only adds its listener, so one response reaches
     * both listeners. A task with a null key skips the map and is executed with a null callback.
     */
    public void submitTask(final IRPCTask task) {
        if(task == null) {
            return;
        }

        runOnThread(new Runnable() {
            @Override
            public void run() {
                // Tasks sharing a key reuse the pending callback instead of issuing a new request
                boolean needInit = true;
                RPCRequestCallback callback = null;
                Object key = task.getRequestKey();
                if(key != null) {
                    ensureRequestCallbacks();
                    callback = requestCallbacks.get(key);
                    if(callback == null) {
                        callback = task.createCallback();
                        if(callback != null) {
                            callback.setRequestKey(key);
                            callback.setEfficiencyCallback(RPCEfficiencyManager.this);
                            requestCallbacks.put(key, callback);
                        }
                    } else {
                        needInit = false;
                    }

                    if(callback == null) {
                        callback = task.createCallback();
                    }

                    if(callback != null) {
                        callback.addListener(task.getListener());
                    }
                }

                if(needInit) {
                    task.execute(callback);
                }
            }
        });
    }

    private void ensureRequestCallbacks() {
        if(requestCallbacks == null) {
            requestCallbacks = new HashMap<Object, RPCRequestCallback>();
        }
    }

    private void ensureIdsCallbacks() {
        if(idsCallbacks == null) {
            idsCallbacks = new HashMap<Object, List<RPCIDSRequestCallback>>();
        }
    }

    /**
     * Example: callback A with key K fetches {1,2,3} and already holds item 1, and a new task asks
     * for [1,2,4]. dispatchTo hands item 1 to the new callback B, leaving [2,4]. It then removes
     * 2, which A is fetching, and subscribes B to A. B is executed for [4] only. The getIds list
     * is changed in place, so it must be non-null and modifiable.
     */
    public void submitIdsTask(final IRPCIDsTask task) {
        if(task == null) {
            return;
        }

        runOnThread(new Runnable() {
            @Override
            public void run() {
                List ids = task.getIds();
                RPCIDSRequestCallback callback = task.createCallback();
                callback.addPendingIds(ids);
                callback.setRequestKey(task.getRequestKey());
                callback.setEfficiencyCallback(RPCEfficiencyManager.this);
                List<RPCIDSRequestCallback> callbacks = null;
                if(idsCallbacks != null) {
                    callbacks = idsCallbacks.get(task.getRequestKey());
                    if(callbacks != null) {
                        // Ids already requested by running callbacks are removed from the list
                        for(RPCIDSRequestCallback rpcidsRequestCallback : callbacks) {
                            if(rpcidsRequestCallback != null) {
                                rpcidsRequestCallback.dispatchTo(ids, callback);
                            }
                        }
                    }
                }

                // When earlier callbacks hold or fetch every id, this callback is neither stored
                // nor executed; it completes through its parents.
                if(!ids.isEmpty()) {
                    ensureIdsCallbacks();
                    if(callbacks == null) {
                        callbacks = new ArrayList<RPCIDSRequestCallback>();
                        idsCallbacks.put(task.getRequestKey(), callbacks);
                    }
                    // Records the ids this callback fetches itself; later callbacks subscribe to
                    // it only for these.
                    callback.addSkipIds(ids);
                    callbacks.add(callback);
                    task.execute(callback, ids);
                }
            }
        });
    }

    @Override
    public void removeRequestCallback(RPCRequestCallback callback) {
        if(callback != null) {
            if(requestCallbacks != null) {
                requestCallbacks.remove(callback.getRequestKey());
                if(requestCallbacks.isEmpty()) {
                    requestCallbacks = null;
                }
            }
        }
    }

    @Override
    public void removeIdsCallback(RPCIDSRequestCallback callback) {
        if(callback != null) {
            if(idsCallbacks != null) {
                List<RPCIDSRequestCallback> callbacks = idsCallbacks.get(callback.getRequestKey());
                if(callbacks != null) {
                    callbacks.remove(callback);
                    if(callbacks.isEmpty()) {
                        idsCallbacks.remove(callback.getRequestKey());
                        if(idsCallbacks.isEmpty()) {
                            idsCallbacks = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void runOnThread(Runnable runnable) {
        if(runnable != null) {
            com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            thread.addThread2Group("RPCEfficiencyManager:" + this.hashCode());
            thread.setGroupConcurrents(1);
            thread.start(runnable);
        }
    }
}
