package com.alibaba.doraemon.impl.statistics.unify.task;

import android.os.SystemClock;

import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;

/**
 * One running full flow: records its steps on its model and, on end or error, hands the model to
 * the reporter once. A task made without a model (a flow that was never started) does nothing.
 */
public class FullFlowTask {

    /** Takes a finished flow; success is false when it ended with error(). */
    public interface Reporter {
        void report(FullFlowTask task, boolean success);
    }

    private final String mModule;
    private final String mPoint;
    private final FullFlowUnifyStatisticsModel mModel;
    private final Reporter mReporter;
    private boolean mFinished;

    public FullFlowTask(String module, String point, FullFlowUnifyStatisticsModel model, Reporter reporter) {
        mModule = module;
        mPoint = point;
        mModel = model;
        mReporter = reporter;
        if (model != null) {
            model.startTime = SystemClock.elapsedRealtime();
        }
    }

    public String getModule() {
        return mModule;
    }

    public String getPoint() {
        return mPoint;
    }

    public FullFlowUnifyStatisticsModel getFullFlowUnifyStatisticsModel() {
        return mModel;
    }

    public synchronized boolean isFinished() {
        return mFinished;
    }

    public synchronized FullFlowTask startStep(String step) {
        if (mModel != null && !mFinished && step != null) {
            mModel.steps.put(step, SystemClock.elapsedRealtime() - mModel.startTime);
        }
        return this;
    }

    public void end() {
        finish(true);
    }

    public void error(String errorCode, String errorMsg) {
        synchronized (this) {
            if (mModel != null && !mFinished) {
                mModel.errorCode = errorCode;
                mModel.errorMsg = errorMsg;
            }
        }
        finish(false);
    }

    /** Drops the steps and errors recorded so far and starts the clock again. */
    public synchronized void reset() {
        if (mModel == null) {
            return;
        }
        mFinished = false;
        mModel.steps.clear();
        mModel.errorCode = null;
        mModel.errorMsg = null;
        mModel.startTime = SystemClock.elapsedRealtime();
    }

    private void finish(boolean success) {
        synchronized (this) {
            if (mModel == null || mFinished) {
                return;
            }
            mFinished = true;
        }
        if (mReporter != null) {
            mReporter.report(this, success);
        }
    }
}
