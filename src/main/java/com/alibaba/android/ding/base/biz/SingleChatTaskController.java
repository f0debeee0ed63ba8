/*
 * Process-wide singleton that relays changes of single-chat tasks to listeners. init records a
 * user id and the listeners. Each notify method filters the ding against that user id and then
 * posts the callback to the main looper, so listeners run on the main thread and see the listener
 * fields as they are when the post runs. New-task and sent-task events go to lists that can hold
 * several listeners; every other event goes to one listener. reset clears the user id and every
 * listener.
 */
package com.alibaba.android.ding.base.biz;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

import java.util.ArrayList;
import java.util.List;

public class SingleChatTaskController {

    /**
     * Guards the first creation of the singleton in getInstance.
     */
    private static Object lock = new Object();
    /**
     * Declared volatile so a thread that skips the lock in getInstance still sees a fully built
     * instance.
     */
    private static volatile SingleChatTaskController instance;
    /**
     * The id that the filters compare with a ding's sender and receiver ids; it is 0 after reset.
     */
    private long userId;

    /**
     * Only these two events allow several listeners; the other events keep a single slot that the
     * last setter overwrites.
     */
    private List<OnNewTaskReceivedListener> newTaskReceivedListeners = new ArrayList<OnNewTaskReceivedListener>(2);
    private List<OnNewTaskSentSuccessListener> newTaskSentSuccessListeners = new ArrayList<OnNewTaskSentSuccessListener>(
        2);
    private OnTaskConfirmationStatusListener confirmationStatusListener;
    private OnTaskNewCommentCountListener newCommentCountListener;
    private OnTaskSelfFinishStatusListener selfFinishStatusListener;
    private OnTaskFinishStatusListener finishStatusListener;
    private OnUserDingStatusChangedListener userDingStatusChangedListener;
    private OnClearTaskListener clearTaskListener;
    private OnToDoTaskListChangedListener toDoTaskListChangedListener;

    public interface OnNewTaskReceivedListener {
        void onReceived(long dingId, boolean confirmationRequired);
    }

    public interface OnNewTaskSentSuccessListener {
        void onSent(long dingId);
    }

    public interface OnTaskConfirmationStatusListener {
        void onConfirmed(long dingId);
    }

    public interface OnTaskNewCommentCountListener {
        void onNewCommentCount(long dingId, long newCommentCount);
    }

    public interface OnTaskSelfFinishStatusListener {
        void onSelfFinishStatus(long dingId, ObjectDing.FinishStatus selfFinishStatus);
    }

    public interface OnTaskFinishStatusListener {
        void onFinishStatus(long dingId, ObjectDing.FinishStatus finishStatus);
    }

    public interface OnUserDingStatusChangedListener {
        void onStatusChanged(long dingId, boolean isValidated, boolean confirmReqiured);
    }

    public interface OnClearTaskListener {
        void onClear(List<Long> dingIds);
    }

    public interface OnToDoTaskListChangedListener {
        void onChanged(List<Long> dingIds);
    }

    private SingleChatTaskController() {
    }

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * second check inside the lock stops two threads from both building an instance.
     */
    public static SingleChatTaskController getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SingleChatTaskController();
                }
            }
        }

        return instance;
    }

    /**
     * List listeners are appended, not replaced, so calling init again without reset keeps earlier
     * ones and can add duplicates. The single listeners are overwritten, null included. The to-do
     * list listener is not touched here and is set through setToDoTaskListChangedListener.
     */
    public void init(long userId, OnNewTaskReceivedListener newTaskReceivedListener,
                     OnNewTaskSentSuccessListener newTaskSentSuccessListener,
                     OnTaskConfirmationStatusListener confirmationStatusListener,
                     OnTaskNewCommentCountListener newCommentCountListener,
                     OnTaskSelfFinishStatusListener selfFinishStatusListener,
                     OnTaskFinishStatusListener finishStatusListener,
                     OnUserDingStatusChangedListener userDingStatusChangedListener,
                     OnClearTaskListener clearTaskListener) {
        this.userId = userId;

        if (newTaskReceivedListener != null) {
            this.newTaskReceivedListeners.add(newTaskReceivedListener);
        }

        if (newTaskSentSuccessListener != null) {
            this.newTaskSentSuccessListeners.add(newTaskSentSuccessListener);
        }

        this.confirmationStatusListener = confirmationStatusListener;
        this.newCommentCountListener = newCommentCountListener;
        this.selfFinishStatusListener = selfFinishStatusListener;
        this.finishStatusListener = finishStatusListener;
        this.userDingStatusChangedListener = userDingStatusChangedListener;
        this.clearTaskListener = clearTaskListener;
    }

    public void addNewTaskReceivedListener(OnNewTaskReceivedListener listener) {
        if (listener == null) {
            return;
        }

        newTaskReceivedListeners.add(listener);
    }

    /**
     * Removes one matching entry, so a listener added twice must be removed twice.
     */
    public void removeNewTaskReceivedListener(OnNewTaskReceivedListener listener) {
        if (listener == null) {
            return;
        }

        newTaskReceivedListeners.remove(listener);
    }

    public void addNewTaskSentSuccessListener(OnNewTaskSentSuccessListener listener) {
        if (listener == null) {
            return;
        }

        newTaskSentSuccessListeners.add(listener);
    }

    public void removeNewTaskSentSuccessListener(OnNewTaskSentSuccessListener listener) {
        if (listener == null) {
            return;
        }

        newTaskSentSuccessListeners.remove(listener);
    }

    public void setToDoTaskListChangedListener(OnToDoTaskListChangedListener listener) {
        this.toDoTaskListChangedListener = listener;
    }

    /**
     * Also clears the to-do list listener, even though init does not set it.
     */
    public void reset() {
        this.userId = 0;

        this.newTaskReceivedListeners.clear();
        this.newTaskSentSuccessListeners.clear();

        this.confirmationStatusListener = null;
        this.newCommentCountListener = null;
        this.selfFinishStatusListener = null;
        this.finishStatusListener = null;
        this.userDingStatusChangedListener = null;
        this.toDoTaskListChangedListener = null;
        this.clearTaskListener = null;
    }

    /**
     * The filter runs on the caller's thread, but the listener list is read only when the posted
     * Runnable runs on the main thread.
     */
    public void notifyNewTaskReceived(final ObjectDing ding) {
        if (shouldIgnoreNewTask(ding)) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnNewTaskReceivedListener newTaskReceivedListener : newTaskReceivedListeners) {
                    if (newTaskReceivedListener != null) {
                        // confirmationRequired is true exactly when the ding is still Unconfirmed.
                        newTaskReceivedListener.onReceived(ConvertVoUtil.convertLong(ding.getDingId()),
                                              ding.getConfirmStatus() == ObjectDing.ConfirmationStatus.Unconfirmed);
                    }
                }
            }
        });
    }

    /**
     * Uses the same filter as a newly received task.
     */
    public void notifyTaskConfirmationStatus(final ObjectDing ding) {

        if (shouldIgnoreNewTask(ding)) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (confirmationStatusListener != null) {
                    confirmationStatusListener.onConfirmed(ConvertVoUtil.convertLong(ding.getDingId()));
                }
            }
        });
    }

    /**
     * Unlike the other ding notifications, this one checks only for null and the business type,
     * not the sender or receiver ids.
     */
    public void notifyTaskNewCommentCount(final ObjectDing ding) {
        if (ding == null) {
            return;
        }

        if (!ding.isStandardBizType()) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (newCommentCountListener != null) {
                    // The count passed on is the ding's read count.
                    newCommentCountListener.onNewCommentCount(ConvertVoUtil.convertLong(ding.getDingId()), ding.getReadCount());
                }
            }
        });
    }

    /**
     * Shares the received-task filter, so only dings accepted by shouldIgnoreNewTask report a self
     * finish status.
     */
    public void notifyTaskSelfFinishStatus(final ObjectDing ding) {

        if (shouldIgnoreNewTask(ding)) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (selfFinishStatusListener != null) {
                    selfFinishStatusListener.onSelfFinishStatus(ConvertVoUtil.convertLong(ding.getDingId()),
                                                                ding.getSelfFinishStatus());
                }
            }
        });

    }

    /**
     * Filtered by shouldSkipSentTask, which checks the receiver side where the received-task
     * filter checks the sender side.
     */
    public void notifyNewTaskSentSuccess(final ObjectDing ding) {
        if (shouldSkipSentTask(ding)) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnNewTaskSentSuccessListener newTaskSentSuccessListener : newTaskSentSuccessListeners) {
                    if (newTaskSentSuccessListener != null) {
                        newTaskSentSuccessListener.onSent(ConvertVoUtil.convertLong(ding.getDingId()));
                    }
                }
            }
        });
    }

    /**
     * Delivered when the user id is on the other side of the ding in either direction; see
     * shouldSkipStatusChange.
     */
    public void notifyTaskFinishStatus(final ObjectDing ding) {
        if (shouldSkipStatusChange(ding)) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (finishStatusListener != null) {
                    finishStatusListener.onFinishStatus(ConvertVoUtil.convertLong(ding.getDingId()), ding.getFinishStatus());
                }
            }
        });

    }

    public void notifyUserDingStatusChanged(final ObjectDing ding) {
        if (shouldSkipStatusChange(ding)) {
            return;
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userDingStatusChangedListener != null) {
                    // isValidated is true when the operation status is NORMAL; confirmReqiured is
                    // true when the ding is Unconfirmed.
                    userDingStatusChangedListener.onStatusChanged(ConvertVoUtil.convertLong(ding.getDingId()),
                                                                  ding.getOperationStatus()
                                                                  == ObjectDing.DingOperationStatus.NORMAL,
                                                                  ding.getConfirmStatus()
                                                                  == ObjectDing.ConfirmationStatus.Unconfirmed);
                }
            }
        });
    }

    /**
     * A null or empty list is dropped here, while notifyToDoTaskListChanged forwards an empty
     * list.
     */
    public void notifyClearTask(final List<Long> dingIds) {
        if (dingIds == null || dingIds.isEmpty()) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (clearTaskListener != null) {
                    // The caller's list is passed through as it is, so changes made to it before
                    // the post runs are seen by the listener.
                    clearTaskListener.onClear(dingIds);
                }
            }
        });
    }

    /**
     * Only null is skipped, so an empty list still reaches the listener.
     */
    public void notifyToDoTaskListChanged(final List<Long> dingIds) {
        if (dingIds == null) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (toDoTaskListChangedListener != null) {
                    toDoTaskListChangedListener.onChanged(dingIds);
                }
            }
        });
    }

    /**
     * Returns false, meaning deliver, only when all of these hold: the ding exists, it is a
     * standard business type, isSender() is false, its sender uid equals userId, and its role is
     * not PARTICIPANT. With userId 7, a ding with senderUid 7 and another role passes; senderUid 8
     * is ignored.
     */
    private boolean shouldIgnoreNewTask(ObjectDing ding) {
        if (ding == null) {
            return true;
        }

        if (!ding.isStandardBizType()) {
            return true;
        }

        if (ding.isSender()) {
            return true;
        }

        if (ding.getSenderUid() != userId) {
            return true;
        }

        return ding.getRole() == ObjectDing.RoleStatus.PARTICIPANT;
    }

    /**
     * Delivers only when the ding is a standard business type, isReceiver() is false, and its
     * receiver ids include userId; a null receiver list is skipped. With userId 7 and receivers
     * [5, 7], the ding passes.
     */
    private boolean shouldSkipSentTask(ObjectDing ding) {
        if (ding == null) {
            return true;
        }

        if (!ding.isStandardBizType()) {
            return true;
        }

        if (ding.isReceiver()) {
            return true;
        }

        return ding.getReceiverUids() == null || !ding.getReceiverUids().contains(userId);
    }

    private boolean shouldSkipStatusChange(ObjectDing ding) {
        if (ding == null) {
            return true;
        }

        if (!ding.isStandardBizType()) {
            return true;
        }

        // userId counts as the sender only when the ding is receiver-side or both.
        boolean isSender = false;
        if (ding.isReceiver() || ding.isBoth()) {
            if (ding.getSenderUid() == userId) {
                isSender = true;
            }
        }

        // userId counts as a receiver only when the ding is sender-side or both and its receiver
        // list contains userId.
        boolean isReceiver = false;
        if (ding.isSender() || ding.isBoth()) {
            if (ding.getReceiverUids() != null && ding.getReceiverUids().contains(userId)) {
                isReceiver = true;
            }
        }

        // Skips only if userId is on neither side. For example, a ding with isBoth and senderUid
        // equal to userId is delivered even when userId is not among the receivers.
        return !isSender && !isReceiver;
    }

}
