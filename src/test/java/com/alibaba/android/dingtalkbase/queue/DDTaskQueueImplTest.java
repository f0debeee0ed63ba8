package com.alibaba.android.dingtalkbase.queue;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.tools.AndTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DDTaskQueueImplTest {

    /** What the queue tells one caller, in order. */
    static class Calls implements DDTaskProgressObserver {
        final List<String> seen = new CopyOnWriteArrayList<String>();

        @Override
        public void onSuccess(String key, Object result) {
            seen.add("success");
        }

        @Override
        public void onFailed(String key, Object payload, String errCode, String errMsg) {
            seen.add("failed: " + errMsg);
        }

        @Override
        public void onProgress(String key, Object payload, int progress, long current, long total) {
        }
    }

    /** A task whose work never answers by itself, so only its timeout ends it. */
    static class SilentTask extends DDBaseTask {
        SilentTask(String key, Object payload) {
            super(key, payload);
        }

        @Override
        protected void execute() {
        }

        @Override
        protected boolean shouldScheduleTimeout() {
            return true;
        }

        @Override
        protected long getTimeoutMs() {
            return 50;
        }
    }

    private final List<SilentTask> made = new CopyOnWriteArrayList<SilentTask>();
    private DDTaskQueue queue;

    @Before
    public void setUp() {
        StandInDDContext.install(RuntimeEnvironment.getApplication());
        queue = AndTools.createTaskQueue("test_queue", 1, new DDTaskGenerator() {
            @Override
            protected DDBaseTask createTask(Object payload) {
                if ("nothing".equals(payload)) {
                    return null;
                }
                SilentTask task = new SilentTask(generateKey(payload), payload);
                made.add(task);
                return task;
            }
        });
    }

    private static DDTaskParam param(Object payload) {
        DDTaskParam param = new DDTaskParam();
        param.payload = payload;
        return param;
    }

    /** Runs the main looper until the caller has heard count answers, or thirty seconds pass (a slow machine). */
    private static void awaitCalls(Calls calls, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (calls.seen.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void aTimedOutTaskThatFinishesLateEndsOnceForItsCaller() throws InterruptedException {
        Calls calls = new Calls();
        queue.addTask(param("slow"), calls);
        awaitCalls(calls, 1);
        assertEquals(Collections.singletonList("failed: Task timeout"), calls.seen);

        made.get(0).notifySuccess("late");
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("failed: Task timeout"), calls.seen);
    }

    @Test
    public void aCallerHearsOfTheFailureWhenNoTaskCanBeMadeForItsPayload() throws InterruptedException {
        Calls calls = new Calls();
        queue.addTask(param("nothing"), calls);
        awaitCalls(calls, 1);
        assertEquals(Collections.singletonList("failed: no task created"), calls.seen);
    }
}
