package com.alibaba.android.dingtalk.anrcanary.base.lost;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-thread comparison result. As a DagNode it links the lock it waits on to the locks it holds,
 * but only while a deadlock is possible.
 */
public class LostThreadInfo implements DagNode<Object, LostThreadInfo>, Comparable<LostThreadInfo> {

    /**
     * thread.name
     */
    private final String                          mName;
    /**
     * Stack trace captured in the first frame.
     */
    @JSONField(serialize = false)
    private final AnnotatedStackTraceElement[]    mStackTraceElements;
    /**
     * Indicate whether the thread was always staying in {@link Thread.State#BLOCKED}
     */
    private boolean                               mIsAlwaysBlocked;
    /**
     * Indicate whether the thread was found in a dead lock.
     */
    private boolean                               mIsDeadLock;
    /**
     * Indicate whether the last compared frame had the same stack trace as the first one.
     */
    private boolean                               mIsSameTrace = true;
    /**
     * Locks held by the thread, collected from the first frame.
     */
    @JSONField(serialize = false)
    private final List<Object> mHeldLocks;
    /**
     * The lock the thread is blocked on.
     */
    @JSONField(serialize = false)
    private Object                                mBlockOn = null;
    /**
     * Average CPU time of the process.
     */
    @JSONField(serialize = false)
    private int                                   mProcessAvgCPUTime;
    /**
     * Average CPU time of the thread.
     */
    @JSONField(serialize = false)
    private int                                   mThreadAvgCPUTime;

    public String getName() {
        return mName;
    }

    /**
     * Updates whether the thread has stayed blocked in every frame.
     * @param state the thread state in the current frame
     */
    public void nextFrameState(Thread.State state) {
        // Once any frame is not BLOCKED, the flag stays false. The constructor seeds it from the
        // first frame.
        mIsAlwaysBlocked = mIsAlwaysBlocked && Thread.State.BLOCKED.equals(state);
    }

    public boolean isDeadLock() {
        return mIsDeadLock;
    }

    public LostThreadInfo setDeadLock(boolean deadLock) {
        mIsDeadLock = deadLock;
        return this;
    }

    public boolean isSameTrace() {
        return mIsSameTrace;
    }

    public LostThreadInfo setSameTrace(boolean sameTrace) {
        mIsSameTrace = sameTrace;
        return this;
    }

    public void setCPUTime(int processCPUTime, int threadAvgCPUTime) {
        mProcessAvgCPUTime = processCPUTime;
        mThreadAvgCPUTime = threadAvgCPUTime;
    }

    public int getProcessAvgCPUTime() {
        return mProcessAvgCPUTime;
    }

    public int getThreadAvgCPUTime() {
        return mThreadAvgCPUTime;
    }

    public float getThreadCPURate() {
        // The zero check avoids dividing by zero.
        if (mProcessAvgCPUTime == 0) return 0.0f;
        // Rounded to two decimals: thread 1 and process 3 give 33.33, rounded to 33, which yields
        // 0.33.
        return (float)Math.round(mThreadAvgCPUTime / (float)mProcessAvgCPUTime * 100.0f) / 100.0f;
    }

    public AnnotatedStackTraceElement[] getStackTraceElements() {
        return mStackTraceElements;
    }

    public List<String> getThreadStackList() {
        return ACUtils.toAnnotatedStringList(mStackTraceElements);
    }

    public LostThreadInfo(String name, AnnotatedStackTraceElement[] stackTraceElements, Thread.State state) {
        mName = name;
        mStackTraceElements = stackTraceElements;
        mIsAlwaysBlocked = Thread.State.BLOCKED.equals(state);
        // A null or empty stack leaves both lock fields null, so getToKeyList may return null.
        if (ACUtils.isArrayEmpty(stackTraceElements)) {
            mBlockOn = null;
            mHeldLocks = null;
        } else {
            mHeldLocks = new ArrayList<Object>();
            for (AnnotatedStackTraceElement element : stackTraceElements) {
                if(null != element) {
                    // Only the first non-null blocked-on lock in array order is kept.
                    if(null == mBlockOn) {
                        mBlockOn = element.getBlockedOn();
                    }
                    Object[] heldLocks = element.getHeldLocks();
                    if (!ACUtils.isArrayEmpty(heldLocks)) {
                        // Held locks from all elements are appended, and duplicates are kept.
                        mHeldLocks.addAll(Arrays.asList(heldLocks));
                    }
                }
            }
        }
    }

    /**
     * if maybe deadlock return the key blocked on
     */
    @Override
    @JSONField(serialize = false)
    public Object getFromKey() {
        // Null gives the node no incoming key while a deadlock is ruled out.
        return maybeDeadLock()?mBlockOn:null;
    }

    /**
     * if maybe deadlock return the keys held on
     */
    @Override
    @JSONField(serialize = false)
    public List<Object> getToKeyList() {
        return maybeDeadLock()?mHeldLocks:null;
    }

    /**
     * Indicate whether the associated thread maybe dead-locked, that is:
     * <note>
     *  1. The thread has always stayed in Thread.State.BLOCKED
     *  2. The last compared frame has the same stack trace as the first one
     * </note>
     * @return true if the thread may be dead-locked
     */
    private boolean maybeDeadLock() {
        // isSameTrace starts true, so both flags hold only if the thread was blocked in every
        // frame and the last stack matched the first.
        return mIsAlwaysBlocked && mIsSameTrace;
    }

    public boolean isAlwaysBlocked() {
        return mIsAlwaysBlocked;
    }

    @Override
    public String toString() {
        return "LostThreadInfo{"
                + "mName='" + mName
                + "', mIsAlwaysBlocked=" + mIsAlwaysBlocked
                + ", mIsDeadLock=" + mIsDeadLock
                + ", mIsSameTrace=" + mIsSameTrace
                + ", mBlockOn=" + ACUtils.safeToString(mBlockOn)
                + ", mHeldLocks=" + ACUtils.safeToString(mHeldLocks)
                + ", mProcessAvgCPUTime=" + mProcessAvgCPUTime
                + ", mThreadAvgCPUTime=" + mThreadAvgCPUTime
                + "}";
    }

    @Override
    public int compareTo(LostThreadInfo another) {
        // Null sorts before any instance.
        if(null == another) {
            return 1;
        }
        final AnnotatedStackTraceElement[] anotherStackTraceElements = another.getStackTraceElements();
        // Empty stacks sort before non-empty ones.
        if(ACUtils.isArrayEmpty(mStackTraceElements)&&ACUtils.isArrayEmpty(anotherStackTraceElements)) {
            return 0;
        } else if(ACUtils.isArrayEmpty(mStackTraceElements)) {
            return -1;
        } else if (ACUtils.isArrayEmpty(anotherStackTraceElements)) {
            return 1;
        }
        if(mStackTraceElements.length != anotherStackTraceElements.length) {
            // Deeper stacks sort first: lengths 10 and 4 give 4 - 10 = -6.
            return anotherStackTraceElements.length-mStackTraceElements.length;
        }
        AnnotatedStackTraceElement otherTop = mStackTraceElements[0];
        AnnotatedStackTraceElement anotherTop = anotherStackTraceElements[0];
        // For equal depths, the order is descending by the top element's string form.
        return String.valueOf(anotherTop).compareTo(String.valueOf(otherTop));
    }

    @Override
    @JSONField(serialize = false)
    public LostThreadInfo getExtra() {
        // The node carries itself as its payload.
        return this;
    }
}
