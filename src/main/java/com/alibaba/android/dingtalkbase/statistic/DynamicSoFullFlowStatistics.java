/*
 * Tracks the load of a dynamic library as a full-flow task in FullFlowStatisticsManager, under
 * module DingtalkBase and point DynamicSo. Callers reach a single shared instance and call
 * startFlow first. The other methods find the same task by the pageName and label pair; for a pair
 * with no task, each of them does nothing. Between start and end, markDimenRes1, markFailed and
 * reportError change fields on the task's unify model. endFlow or reportError then closes the
 * task, and endFlow stores a final dimenRes2 before it does.
 */
package com.alibaba.android.dingtalkbase.statistic;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.impl.statistics.unify.task.FullFlowTask;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/**
 * so 加载全流程
 */
public class DynamicSoFullFlowStatistics {

    private static final String module = "DingtalkBase";
    private static final String point = "DynamicSo";

    /**
     * Written into every started task's model so each record says which version of this flow
     * produced it.
     */
    private static final String version = "1.6";

    /**
     * Looked up once in the constructor; it may be null, and the background checks then skip
     * tagging.
     */
    private LifecycleMonitor lifecycleMonitor;

    /**
     * volatile so that another thread's unsynchronized first check in getInstance sees a fully
     * built instance.
     */
    private static volatile DynamicSoFullFlowStatistics instance = null;

    private DynamicSoFullFlowStatistics() {
        this.lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls free of the lock, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DynamicSoFullFlowStatistics getInstance() {
        if (instance == null) {
            synchronized (DynamicSoFullFlowStatistics.class) {
                if (instance == null) {
                    instance = new DynamicSoFullFlowStatistics();
                }
            }
        }

        return instance;
    }

    /**
     * Creates the task that all the other methods look up, so it must come first for a given
     * pageName and label; the model returned by the new task is used without a null check.
     */
    public void startFlow(String pageName, String label) {
        FullFlowTask task = FullFlowStatisticsManager.getInstance().startWithMonitorModuleAndPoint(module, point,
                pageName, label);
        FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = task.getFullFlowUnifyStatisticsModel();
        fullFlowUnifyStatisticsModel.version = version;
    }

    /**
     * Passes the pair and the business name on to the manager unchanged; this class keeps no alias
     * state of its own.
     */
    public void bindAlias2(String pageName, String label, String businessName) {
        FullFlowStatisticsManager.getInstance().bindAlias(pageName, label, businessName);
    }

    /**
     * Ends the flow as an error; when the app is in the background at that moment, the model is
     * tagged background "1" before task.error runs, so the tag is part of what error sees.
     */
    public void reportError(String pageName, String label, String errorCode, String errorMsg) {
        FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics(pageName, label);
        if (task == null) {
            return;
        }

        /** 若当前进入后台，置background的tag **/
        if (lifecycleMonitor != null && lifecycleMonitor.isBackground()) {
            FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = task.getFullFlowUnifyStatisticsModel();
            if (fullFlowUnifyStatisticsModel != null) {
                fullFlowUnifyStatisticsModel.background = "1";
            }
        }
        // Runs even when the model is null, so an error is still reported without the background
        // tag.
        task.error(errorCode, errorMsg);
    }

    /**
     * dimenRes2 is written onto the model before task.end, so it must be known at the time the
     * flow ends.
     */
    public void endFlow(String pageName, String label, String dimenRes2) {
        FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics(pageName, label);
        if (task == null) {
            return;
        }
        FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = task.getFullFlowUnifyStatisticsModel();
        if (fullFlowUnifyStatisticsModel != null) {
            /** 若当前进入后台，置background tag **/
            if (lifecycleMonitor != null && lifecycleMonitor.isBackground()) {
                fullFlowUnifyStatisticsModel.background = "1";
            }
            // Overwrites any earlier dimenRes2; a null argument is stored as null.
            fullFlowUnifyStatisticsModel.dimenRes2 = dimenRes2;
        }
        // Called whether or not a model exists, so the task ends even when no dimensions could be
        // set.
        task.end();
    }

    /**
     * Hands the task back to the manager's reset; this class changes none of the model's fields
     * here.
     */
    public void resetFlow(String pageName, String label) {
        FullFlowTask task = FullFlowStatisticsManager.getInstance().getStatistics(pageName, label);
        if (task == null) {
            return;
        }
        task.reset();
    }

    /**
     * Only sets dimenRes1 to "1" on the live task; nothing is reported until endFlow or
     * reportError closes the flow.
     */
    public void markDimenRes1(String pageName, String label) {
        FullFlowTask fullFlowTask = FullFlowStatisticsManager.getInstance().getStatistics(pageName, label);
        if (fullFlowTask == null) {
            return;
        }
        FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = fullFlowTask.getFullFlowUnifyStatisticsModel();
        if (fullFlowUnifyStatisticsModel != null) {
            fullFlowUnifyStatisticsModel.dimenRes1 = "1";
        }
    }


    /**
     * Marks the flow as failed without ending it: dimenRes3 becomes "1" and the codes are stored,
     * then endFlow or reportError still has to close the task.
     */
    public void markFailed(String pageName, String label, String errorCode, String statusCode) {
        FullFlowTask fullFlowTask = FullFlowStatisticsManager.getInstance().getStatistics(pageName, label);
        if (fullFlowTask == null) {
            return;
        }
        FullFlowUnifyStatisticsModel fullFlowUnifyStatisticsModel = fullFlowTask.getFullFlowUnifyStatisticsModel();
        if (fullFlowUnifyStatisticsModel != null) {
            fullFlowUnifyStatisticsModel.dimenRes3 = "1";
            // A null code becomes "", so the model never holds null for errorCode or statusCode
            // after this call.
            fullFlowUnifyStatisticsModel.errorCode = errorCode == null ? "" : errorCode;
            fullFlowUnifyStatisticsModel.statusCode = statusCode == null ? "" : statusCode;
        }
    }

    /**
     * String constants "0" to "3"; as compile-time constants they can be read through the class
     * name without an outer instance.
     */
    public class SuccessType {
        public static final String successZero = "0";
        public static final String successOne = "1";
        public static final String successTwo = "2";
        public static final String successThree = "3";
    }

    /**
     * Business type names for the dynamic library flows, read through the class name like the
     * constants above.
     */
    public class BizType {
        /**
         * 动态so框架
         */
        public static final String unifySo = "DynamicUnifySo";
        public static final String dynamicDso = "DynamicDso";
        public static final String bundleSo = "DynamicBundleSo";

    }
}
