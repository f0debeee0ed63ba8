/*
 * Base for the full-flow statistics classes: it lazily builds one FullFlowUnifyStatistics per
 * instance and lets subclasses choose its monitor point, business type, version and on/off switch.
 */
package com.alibaba.android.dingtalkim.statistic.fullflow;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowUnifyStatisticsImpl;
import com.alibaba.doraemon.statistics.unify.FullFlowUnifyStatistics;

public abstract class BaseFullFlowStatistics {

    private static final String MODULE_NAME = "im";
    protected FullFlowUnifyStatistics statistics;
    /**
     * Subclasses set this from isEnabled() when a flow starts; it holds true before any start.
     */
    protected boolean enabled = true;

    protected FullFlowUnifyStatistics getStatistics() {
        if (statistics == null) {
            // The anonymous subclass asks this object for module and point on each call, so
            // subclass overrides of getMonitorModule2 or getMonitorPoint2 take effect.
            statistics = new FullFlowUnifyStatisticsImpl(DingtalkBase.getInstance().getApplication()) {
                @Override
                public String getMonitorModule() {
                    return BaseFullFlowStatistics.this.getMonitorModule2();
                }

                @Override
                public String getMonitorPoint() {
                    return BaseFullFlowStatistics.this.getMonitorPoint2();
                }
            };
        }
        return statistics;
    }

    protected boolean isEnabled() {
        return true;
    }

    protected String getMonitorModule2() {
        return MODULE_NAME;
    }

    protected abstract String getMonitorPoint2();

    protected abstract String getBizType();

    protected abstract String getVersion();
}
