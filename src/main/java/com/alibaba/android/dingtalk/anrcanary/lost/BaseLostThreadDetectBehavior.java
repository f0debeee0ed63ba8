/*
 * Base for behaviors that post-process the per-thread results of a frame comparison to report lost
 * threads. After frames are compared, the map is changed in place in three steps. Threads on any
 * wait cycle are flagged as deadlocked, subclasses decide which of the remaining threads to drop,
 * and the subclass hook notifyResult sees what is left. Deadlock flags are set before filtering so
 * that deadlocked threads survive removal whatever the subclass rule says. Subclasses supply the
 * removal rule, whether frames are compared, and a foreground-rate value.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.BaseThreadFrameComparator;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 丢失线程检测行为的基类
 */
public abstract class BaseLostThreadDetectBehavior extends BaseThreadFrameComparator {

    /**
     * One token is shared by every behavior instance to tag its messages on the handler, so all
     * pending detect tasks can be removed in one call.
     */
    public static String DETECT_TOKEN = "LostThreadDetectToken";

    /**
     * 构造函数
     *
     * @param callback 回调函数
     */
    public BaseLostThreadDetectBehavior(ILostThreadDetectCallback callback) {
        super(callback);
    }

    /**
     * 判断线程是否需要跟踪
     *
     * @param curThread 目标线程
     * @param frames    堆栈信息
     * @return 是否需要跟踪
     */
    @Override
    public boolean isThreadTracked(Thread curThread, AnnotatedStackTraceElement[] frames) {
        return ACBoost.checkStackNotPolling(curThread.getName(), frames);
    }

    /**
     * 返回检测任务在消息队列中对应的 token
     *
     * @return token
     */
    @Override
    public Object getToken() {
        return DETECT_TOKEN;
    }

    /**
     * 检测是否应该停止检测
     *
     * @return true 表示取消检测，false 表示继续检测
     */
    @Override
    public boolean isCancelled() {
        // The feature switch is checked first, so when lost-thread detection is disabled the
        // behavior cancels without consulting the base class.
        return !ANRCanaryContext.isEnableLostThreadDetect() || super.isCancelled();
    }

    /**
     * 当帧信息采集完毕的回调处理函数
     *
     * @param map 采集到的帧信息
     */
    @Override
    public void onFramesCompared(Map<Thread, LostThreadInfo> map) {
        // Null or empty maps return early, so nothing is flagged, removed or reported and no log
        // line is written.
        if (ACUtils.isMapEmpty(map)) {
            return;
        }

        // 死锁信息检测
        detectDeadLock(map);

        // 过滤出真正丢失的线程
        removeBlockedThreads(map);

        // 回调检测结果
        notifyResult(map);

        ACLog.logInfo("onFinishLostThreadCheck, mapSize = " + map.size());
    }

    /**
     * 检测出 mapInfo 中所有的死锁线程，并且标记 LostThreadInfo 的
     * deadLock 字段为 true
     *
     * @param mapInfo 线程信息
     */
    private void detectDeadLock(Map<Thread, LostThreadInfo> mapInfo) {
        // 从所有线程找出环
        Collection<LostThreadInfo> infoSet = mapInfo.values();

        // Every LostThreadInfo is handed to the cycle checker; each returned list is one cycle of
        // nodes whose extras are the thread infos.
        DagCircleChecker<Object, LostThreadInfo> checker = new DagCircleChecker<>();
        List<List<DagNode<Object, LostThreadInfo>>> circleNodeList = checker.findCircles(infoSet);
        ACLog.logInfo("detectDeadLock, circleNodeList = " +
                (circleNodeList == null ? 0 : circleNodeList.size()));

        // 标记有环的点
        if (!ACUtils.isCollectionEmpty(circleNodeList)) {
            for (List<DagNode<Object, LostThreadInfo>> circleNodes : circleNodeList) {
                if (ACUtils.isCollectionEmpty(circleNodes)) {
                    continue;
                }

                for (DagNode<Object, LostThreadInfo> node : circleNodes) {
                    if (node == null) {
                        continue;
                    }

                    // Every thread on any cycle is flagged, so a two-thread deadlock marks both
                    // threads; null nodes and null extras are skipped.
                    final LostThreadInfo info = node.getExtra();
                    if (info != null) {
                        info.setDeadLock(true);
                    }
                }
            }
        }
    }

    /**
     * 将非死锁且满足移除条件的线程移除掉
     *
     * @param mapInfo 线程信息
     */
    private void removeBlockedThreads(Map<Thread, LostThreadInfo> mapInfo) {
        Iterator<Map.Entry<Thread, LostThreadInfo>> iterator = mapInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            final LostThreadInfo info = iterator.next().getValue();
            // Deadlocked threads are always kept, whatever shouldRemoveThread would say.
            if (info.isDeadLock()) {
                continue;
            }

            if (!shouldRemoveThread(info)) {
                continue;
            }

            ACLog.logInfo("removeBlockedThread, thread = " + info);
            // Removing through the iterator keeps the entry-set iteration valid while the caller's
            // map shrinks in place.
            iterator.remove();
        }
    }

    /**
     * 判断目标线程是否应该移除掉
     *
     * @param info 线程信息
     * @return 是否移除掉
     */
    public abstract boolean shouldRemoveThread(LostThreadInfo info);

    /**
     * 结果通知
     *
     * @param mapInfo 线程信息
     */
    public void notifyResult(Map<Thread, LostThreadInfo> mapInfo) {
    }
    /**
     * 是否需要对比帧信息
     *
     * @return true 表示需要对比
     */
    public abstract boolean compareFrames();

    /**
     * 获取前台时间占比
     *
     * @return 前台时间占比
     */
    public abstract float captureFirstFrame();
}
