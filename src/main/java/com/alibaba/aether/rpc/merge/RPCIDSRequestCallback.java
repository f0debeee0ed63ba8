/*
 * Collects items for a list of ids when several requests with the same key overlap. Each callback
 * awaits its pendingIds, fetches only its skipIds itself, and receives the other ids from earlier
 * callbacks it subscribed to through dispatchTo. Items given to addResult or collectResults are
 * forwarded to subscribers and kept here when their id is pending. On success, fetched ids that
 * were not returned are dropped here and in subscribers, and onBatchResult fires once nothing is
 * pending; an exception is passed to every subscriber.
 */
package com.alibaba.aether.rpc.merge;

import com.alibaba.android.dingtalkbase.rpc.RequestCallback;
import com.selrovel.idl.service.ResultError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class RPCIDSRequestCallback<T,E,ID> extends RequestCallback<T> {

    /**
     * Later callbacks waiting on ids this one fetches; they get each forwarded item, the final
     * skip set and any exception.
     */
    private List<RPCIDSRequestCallback> subCallbacks = null;

    /**
     * Ids still awaited from any source. A result is kept only when its id is removed from here,
     * so duplicates and unrequested items are dropped.
     */
    protected Set<ID> pendingIds = null;

    /**
     * Ids this callback fetches itself. Subscribers wait here only for these, and after success
     * they are dropped even if not returned.
     */
    protected Set<ID> skipIds = null;

    protected List<E> results = null;

    private Object requestKey = null;

    private IRPCEfficiencyCallback efficiencyCallback = null;

    /**
     * Set by cleanup; it stops finishIfDone from delivering again once pendingIds has been nulled.
     */
    private boolean finished = false;

    protected abstract void onError(String ErrorCode, String reason);

    public abstract void handleResult(T obj);

    public void setRequestKey(Object requestKey) {
        this.requestKey = requestKey;
    }

    public Object getRequestKey() {
        return this.requestKey;
    }

    protected abstract ID idOf(E item);

    public void addPendingIds(List<ID> pendingIds) {
        if(pendingIds != null) {
            ensurePendingIds();
            if(this.pendingIds != null) {
                this.pendingIds.addAll(pendingIds);
            }
        }
    }

    public void addSkipIds(List<ID> skipIds) {
        if(skipIds != null) {
            ensureSkipIds();
            this.skipIds.addAll(skipIds);
        }
    }

    public void setEfficiencyCallback(IRPCEfficiencyCallback efficiencyCallback) {
        this.efficiencyCallback = efficiencyCallback;
    }

    protected abstract void onBatchResult(List<E> results);

    @Override
    public final void onSuccess(final T result) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Items that handleResult passes to addResult or collectResults reach subscribers
                // before the fetched ids are dropped; the other order would make subscribers drop
                // ids they could still receive. notifySubCallbacksDone must precede finishIfDone,
                // whose cleanup nulls skipIds and subCallbacks.
                handleResult(result);
                if(pendingIds != null && skipIds != null) {
                    // Example: with skipIds {2,4} and a response holding only item 4, id 2 is
                    // removed here, so the callback still completes, without item 2.
                    pendingIds.removeAll(skipIds);
                }
                notifySubCallbacksDone();
                finishIfDone();
            }
        };
        efficiencyCallback.runOnThread(runnable);
    }

    private void notifySubCallbacks(List<E> results) {
        if(subCallbacks != null && !subCallbacks.isEmpty()) {
            for(RPCIDSRequestCallback callback : subCallbacks) {
                if(callback != null) {
                    // Ids are only dropped once this callback succeeds, see notifySubCallbacksDone.
                    callback.collectAndFilter(results, null);
                }
            }
        }
    }

    private void notifySubCallbacksDone() {
        if(subCallbacks != null && !subCallbacks.isEmpty()) {
            for(RPCIDSRequestCallback callback : subCallbacks) {
                if(callback != null) {
                    callback.collectAndFilter(null, skipIds);
                }
            }
        }
    }

    private void notifySubCallbacksException(String errorCode, String reason, Throwable throwable) {
        if(subCallbacks != null && !subCallbacks.isEmpty()) {
            for(RPCIDSRequestCallback callback : subCallbacks) {
                if(callback != null) {
                    callback.onException(errorCode, reason, throwable);
                }
            }
        }
    }

    /**
     * Subscribers see the item before it is collected here, and each checks its own pendingIds, so
     * one item can satisfy several callbacks.
     */
    protected void addResult(E result) {
        List<E> resultList = new ArrayList<E>(1);
        resultList.add(result);
        notifySubCallbacks(resultList);
        collectResult(result);
    }

    private void collectResult(E result) {
        ensureResults();
        ID id = idOf(result);
        if(pendingIds != null) {
            if(pendingIds.remove(id)) {
                results.add(result);
            }
        }
    }

    protected void collectResults(List<E> results) {
        // Forwarded even when null or empty, so each subscriber still runs finishIfDone.
        notifySubCallbacks(results);
        if(results != null && !results.isEmpty()) {
            for(E result:results) {
                collectResult(result);
            }
        }
    }

    /**
     * Removal from the manager must come before cleanup, which clears the requestKey used to find
     * this callback's list. onBatchResult receives null when no items were ever collected.
     */
    private void finishIfDone() {
        if(!finished && (pendingIds == null || pendingIds.isEmpty())) {
            notifyEfficiencyDone();
            cleanup();
            onBatchResult(results);
        }
    }

    private void notifyEfficiencyDone() {
        if(efficiencyCallback != null) {
            efficiencyCallback.removeIdsCallback(this);
        }
    }

    private void cleanup() {
        if(pendingIds != null) {
            pendingIds.clear();
            pendingIds = null;
        }

        if(skipIds != null) {
            skipIds.clear();
            skipIds = null;
        }

        if(subCallbacks != null) {
            subCallbacks.clear();
            subCallbacks = null;
        }

        if(requestKey != null) {
            requestKey = null;
        }
        efficiencyCallback = null;
        finished = true;
    }

    /**
     * Hands results already collected to the given callback and removes from ids those
     * this callback is still requesting; the callback then waits for them here.
     */
    public void dispatchTo(List<ID> ids, RPCIDSRequestCallback callback) {
        if(results != null) {
            // If the collected results already cover every id the new callback needs, it finishes
            // here and ids ends up empty.
            callback.collectAndRemove(results, ids);
        }
        // Only ids this callback fetches itself are taken over; ids it awaits from its own parents
        // stay in the list. The caller is subscribed once however many ids match.
        if(ids != null && skipIds != null && !ids.isEmpty() && !skipIds.isEmpty()) {
            boolean needAdd = false;
            Iterator<ID> iterator = ids.iterator();
            while(iterator.hasNext()) {
                ID id = iterator.next();
                if(id != null && skipIds.contains(id)) {
                    iterator.remove();
                    needAdd = true;
                }
            }
            if(needAdd) {
                if(subCallbacks == null) {
                    subCallbacks = new ArrayList<RPCIDSRequestCallback>();
                }

                subCallbacks.add(callback);
            }
        }
    }

    private void ensurePendingIds() {
        if(pendingIds == null) {
            pendingIds = new HashSet<ID>();
        }
    }

    private void ensureSkipIds() {
        if(skipIds == null) {
            skipIds = new HashSet<ID>();
        }
    }

    @Override
    public final void onLoadSuccess(T result) {

    }

    private void ensureResults() {
        if(results == null) {
            results = new ArrayList<E>();
        }
    }

    /**
     * A parent calls this with forwarded items, or with its skip set after success. Items with a
     * null id are ignored here.
     */
    private void collectAndFilter(List<E> collectResults, Set<ID> skippedIds) {
        if(collectResults != null && !collectResults.isEmpty()) {
            ensureResults();
            ID id = null;
            for(E result : collectResults) {
                id = idOf(result);
                if(id == null) {
                    continue;
                }
                if(pendingIds != null && pendingIds.remove(id)) {
                    results.add(result);
                }
            }
        }

        // Once the parent has succeeded, every id in its skip set is dropped, whether or not it
        // returned it, so this callback stops waiting on the parent.
        if(pendingIds != null && skippedIds != null) {
            pendingIds.removeAll(skippedIds);
        }

        finishIfDone();
    }

    /**
     * Also removes satisfied ids from the caller's list so they are not fetched again, and runs
     * finishIfDone only when items were given.
     */
    private void collectAndRemove(List<E> collectResults, List<ID> ids) {
        if(collectResults != null && !collectResults.isEmpty()) {
            ensureResults();
            ID id = null;
            for(E result : collectResults) {
                id = idOf(result);
                if(pendingIds != null && pendingIds.remove(id)) {
                    results.add(result);
                    if(ids != null) {
                        ids.remove(id);
                    }
                }
            }

            finishIfDone();
        }
    }


    @Override
    public final void onException(final String errorCode, final String reason, final Throwable throwable) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Leaving the manager first keeps later tasks with this key from subscribing to a
                // failed request. Each subscriber gets the same exception even if it awaited only
                // some ids here. After cleanup, efficiencyCallback is null, so a later onException
                // does nothing.
                notifyEfficiencyDone();
                notifySubCallbacksException(errorCode, reason, throwable);
                onError(errorCode, reason);
                cleanup();
            }
        };

        if(efficiencyCallback != null) {
            efficiencyCallback.runOnThread(r);
        }
    }

    @Override
    public void handleCaught(ResultError resultError, Throwable throwable) {
        caughtImpl(resultError, throwable);
    }
}
