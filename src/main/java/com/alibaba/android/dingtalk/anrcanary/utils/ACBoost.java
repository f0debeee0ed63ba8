/*
 * Static helpers used by the detectors. One runs a task either directly or through the sub-thread
 * handler, and one tests whether a stack's top frame is a configured poll method.
 * findDeadlockedThreads collects every BLOCKED thread with its stack and lets DagCircleChecker
 * find cycles among their LostThreadInfo records. It flags each record in a cycle and returns only
 * the threads whose records carry that flag.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACBoost {
    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (ACUtils.isMainThread()) {
            ANRCanaryContext.getSubThreadHandler().post(task);
        } else {
            task.run();
        }
    }


    /**
     * 线程堆栈有效性
     *
     * @param stackTraceElements 线程堆栈信息
     * @return true - not polling
     */
    public static boolean checkStackNotPolling(String tag, AnnotatedStackTraceElement[] stackTraceElements) {
        // An empty stack returns false, the same answer as a stack that is polling.
        if (ACUtils.isArrayEmpty(stackTraceElements)) {
            ACLog.logDebug("name=" + tag + ", EmptyStack");
            return false;
        }
        // 只检查堆栈顶部是否为 poll 方法
        AnnotatedStackTraceElement topAstElement = stackTraceElements[0];

        java.util.Set<PollMethod> pollList = ANRCanaryContext.getPollMethods();
        // Only the top frame is compared, so a poll method deeper in the stack does not count; a
        // match with any method in the configured set returns false.
        for (PollMethod pollMethod : pollList) {
            if (pollMethod.matchesElement(topAstElement)) {
                ACLog.logDebug("name=" + tag + ", PollStack:" + pollMethod);
                return false;
            }
        }
        return true;
    }

    public static Map<Thread, LostThreadInfo> findDeadlockedThreads() {
        // Outside API 28 to 31 no search is made and an empty map is returned.
        if (!ACUtils.isApi28To31()) {
            return Collections.emptyMap();
        }
        Thread[] allThreads = ACUtils.getAllThreads();
        if (allThreads == null) {
            return Collections.emptyMap();
        }
        ACLog.logInfo("ACBoost: checkDeadLock, allThreadCount = " + allThreads.length);
        Map<Thread, LostThreadInfo> blockedThreadMap = new ConcurrentHashMap<>();
        for (Thread thread : allThreads) {
            // The calling thread and threads whose names start with ANRCanary-, such as the stack
            // sampler's own thread, are excluded.
            if (thread == null
                    || Thread.currentThread().equals(thread)
                    || thread.getName().startsWith("ANRCanary-")// ignore ANRCanary thread
            ) {
                continue;
            }
            Thread.State threadState = thread.getState();
            // Only BLOCKED threads are candidates; threads that are WAITING or TIMED_WAITING are
            // not considered.
            if (Thread.State.BLOCKED.equals(threadState)) {
                AnnotatedStackTraceElement[] stack = ACUtils.getAnnotatedStackTrace(thread);
                blockedThreadMap.put(thread, new LostThreadInfo(thread.getName(), stack, threadState));
            }
        }
        ACLog.logInfo("ACBoost: checkDeadLock, blockedThreadCount = " + blockedThreadMap.size());

        DagCircleChecker<Object, LostThreadInfo> circleChecker = new DagCircleChecker<>();
        List<List<DagNode<Object, LostThreadInfo>>> circleNodeList = circleChecker.findCircles(blockedThreadMap.values());
        ACLog.logInfo("ACBoost: checkDeadLock, circleNodeList = " + (circleNodeList != null ? circleNodeList.size() : 0));
        // Without a cycle an empty map is returned, even when some threads are blocked.
        if (ACUtils.isCollectionEmpty(circleNodeList)) {
            return Collections.emptyMap();
        } else {
            for (List<DagNode<Object, LostThreadInfo>> circleNode : circleNodeList) {
                if (ACUtils.isCollectionEmpty(circleNode)) {
                    continue;
                }
                for (DagNode<Object, LostThreadInfo> node : circleNode) {
                    LostThreadInfo lostThreadInfo = node.getExtra();
                    // The flag set here is what the loop below reads from the map's values to
                    // decide which entries to keep.
                    lostThreadInfo.setDeadLock(true);
                }
            }
            // Example: five blocked threads with one cycle of three leave a map of those three
            // entries; the other two are removed although they are blocked.
            for (Iterator<Map.Entry<Thread, LostThreadInfo>> it = blockedThreadMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Thread, LostThreadInfo> item = it.next();
                if (!item.getValue().isDeadLock()) {
                    it.remove();
                }
            }
            return blockedThreadMap;
        }
    }
}
