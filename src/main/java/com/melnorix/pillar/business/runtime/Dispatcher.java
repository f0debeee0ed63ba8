/*
 * Coordinates asynchronous requests: enqueueTask adds a task to the pending deque and drains it at
 * once, handing each task to the platform's request executor. deliverResponse forwards results to
 * the platform's callback executor. Each deque is guarded by its own lock.
 */
package com.melnorix.pillar.business.runtime;

import com.melnorix.pillar.Response;
import com.melnorix.pillar.interfaces.Platform;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public final class Dispatcher {

    private final Deque<BaseRequest> activeRequests = new ArrayDeque<BaseRequest>();
    private final Deque<BaseRequest.DispatchTask> pendingTasks = new ArrayDeque<BaseRequest.DispatchTask>();
    private final Object activeLock = new Object();
    private final Object pendingLock = new Object();

    private Platform platform;

    public Dispatcher(Platform platform) {

        this.platform = platform;
    }

    public void enqueueTask(BaseRequest.DispatchTask task) {

        synchronized (pendingLock) {
            pendingTasks.add(task);
        }

        drainPending();
    }

    public void finishTask(BaseRequest.DispatchTask task, Response response) {

        synchronized (pendingLock) {
            pendingTasks.remove(task);
        }
    }

    public void deliverResponse(BaseRequest.DispatchTask task, Response response) {

        // The task checks cancellation itself before posting to the callback executor.
        task.deliver(platform.callbackExecutor(), response);
    }

    public void finishRequest(BaseRequest request, Response response) {

        synchronized (activeLock) {
            activeRequests.remove(request);
        }
    }

    private void drainPending() {

        // Tasks are copied out under the lock and scheduled after it is released, so executor
        // calls, including a rejection handler, never run while pendingLock is held.
        List<BaseRequest.DispatchTask> pendings = new ArrayList<>();
        synchronized (pendingLock) {
            Iterator<BaseRequest.DispatchTask> i = pendingTasks.iterator();
            while (i.hasNext()) {
                pendings.add(i.next());
                i.remove();
            }
        }

        for (int i = 0; i < pendings.size(); i++) {

            pendings.get(i).scheduleOn(platform.requestExecutor());
        }
    }

}
