/*
 * Single shared queue of PopTask objects that shows popups in priority order, smallest priority
 * value first. enqueue rejects a task whose popId is already queued. showNext shows one task and,
 * through the dismiss listener it installs, shows the next one when that popup closes, so popups
 * appear one after another. showAll instead drains the queue at once without waiting for
 * dismissals, and in both paths a task leaves the queue when polled, whether or not it is shown.
 */
package com.alibaba.dinggov.ui.task;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;

import java.util.PriorityQueue;
import java.util.Queue;

public class TaurusPopTaskManager {
    private static final String TAG = "TaurusTaskManager";

    private static TaurusPopTaskManager instance;

    /**
     * Uses PopTask's natural ordering, so poll returns the lowest priority value; ties come out in
     * no guaranteed order.
     */
    private PriorityQueue<PopTask> queue;

    public static TaurusPopTaskManager getInstance() {
        if (instance == null) {
            synchronized (TaurusPopTaskManager.class) {
                if (instance == null) {
                    instance = new TaurusPopTaskManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        this.queue.clear();
    }

    private TaurusPopTaskManager() {
        this.queue = new PriorityQueue<>();
    }


    public TaurusPopTaskManager enqueue(PopTask task) {
        //检查popId及Priority是否完全相同
        if (!containsTask(task, this.queue)) {
            queue.add(task);
        }
        return this;
    }

    private boolean containsTask(PopTask task, Queue<PopTask> queue) {
        for (PopTask collectionTask : queue) {
            // TextUtils.equals treats two null ids as equal, and because popId already includes
            // the priority, this also covers a priority match.
            if (TextUtils.equals(task.getPopId(), collectionTask.getPopId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 依次显示下一个弹框，不需要展示时showNext
     */
    public void showNext(FragmentActivity activity, String tag) {
        if (this.queue.isEmpty() == false) {
            PopTask task = this.queue.poll();
            if (task != null) {
                if (task.getPreCondition() != null) {
                    // The check may answer later; a false result or an error moves on to the next
                    // task, so one failing precondition does not stop the chain.
                    task.getPreCondition().check(new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage error) {
                            BaseErrorMessage errorMessage = (BaseErrorMessage) error;
                            GDLogUtil.error("SUPPORT_MODULE", TAG, "pop task error:" + errorMessage.getErrorMsg());
                            showNext(activity, tag);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // result is cast to Boolean, so the precondition must report a
                            // Boolean.
                            if ((Boolean) result) {
                                showTask(task, activity, tag);
                            } else {
                                showNext(activity, tag);
                            }
                        }
                    });
                } else {
                    showTask(task, activity, tag);
                }
            }
        }
    }

    /**
     * 依次显示弹框
     */
    public void showAll(FragmentActivity activity, String tag) {
        // The loop polls every task without waiting. Tasks without a precondition are shown
        // together, and tasks with one show whenever their check answers, possibly after this
        // method has returned.
        while (this.queue.isEmpty() == false) {
            PopTask task = this.queue.poll();
            if (task != null) {
                if (task.getPreCondition() != null) {
                    task.getPreCondition().check(new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage error) {
                            BaseErrorMessage errorMessage = (BaseErrorMessage) error;
                            GDLogUtil.error("SUPPORT_MODULE", TAG, "pop task error:" + errorMessage.getErrorMsg());
                            // 忽略本个task，继续下一个
                        }

                        @Override
                        public void onSuccess(Object result) {
                            if ((Boolean) result) {
                                showTaskOnce(task, activity, tag);
                            }
                        }
                    });
                } else {
                    showTaskOnce(task, activity, tag);
                }
            }
        }
    }

    private void showTask(final PopTask task, final FragmentActivity activity, final String tag) {

        // When the activity is null or finishing, the polled task is dropped and this call shows
        // no further task.
        if (activity != null && !activity.isFinishing()) {
            final TaurusPopDialog dialog = task.getPopDialog();
            // A pop that failed to show never dismisses, so the next one is shown now.
            if (!dialog.show(activity, tag)) {
                showNext(activity, tag);
                return;
            }
            // Chaining: the next task is shown only after this popup is dismissed.
            dialog.setOnDismissListener(di -> {
                //设置消失事件回调
                if (task.getCallback() != null) {
                    task.getCallback().onDismiss();
                }
                showNext(activity, tag);
            });
            //设置显示回调事件
            if (task.getCallback() != null) {
                // onShow is called even when TaurusPopDialog.show declined.
                task.getCallback().onShow();
            }
        }
    }

    private void showTaskOnce(final PopTask task, final FragmentActivity activity, final String tag) {
        if (activity != null && !activity.isFinishing()) {
            final TaurusPopDialog dialog = task.getPopDialog();
            // The result of show is ignored, and no next task is chained from the dismissal.
            dialog.show(activity, tag);
            dialog.setOnDismissListener(di -> {
                //设置消失事件回调
                if (task.getCallback() != null) {
                    task.getCallback().onDismiss();
                }
            });
            //设置显示回调事件
            if (task.getCallback() != null) {
                task.getCallback().onShow();
            }
        }

    }
}
