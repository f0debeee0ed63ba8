/*
 * Reports a conversation's member count and elapsed time to the DoraemonTools stat monitor through
 * a lazily created singleton. commitStat writes a trace line and drops any report that is not
 * positive. It then registers a monitor point once and commits both numbers as dimensions with an
 * empty measure set. The version picks the point name: conv_mem_v2 for version 2, conv_mem for
 * anything else.
 */
package com.alibaba.android.dingtalkim.chat.member;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会话成员数与耗时统计
 */
public class MemberStat {

    private static final String TAG = "MemberStat";
    public static final int VERSION_2 = 2;
    private static final int VERSION_1 = 1;

    private static final String MODULE_NAME = "im";
    private static final String CONV_MEM_POINT = "conv_mem";
    private static final String CONV_MEM_V2_POINT = "conv_mem_v2";
    private static final String DIM_MEM_COUNT = "memCount";
    private static final String DIM_TOTAL_TIME = "totalTime";

    private static volatile MemberStat sInstance;

    /**
     * Set on the first registration, whatever version that call used. If the first commit uses
     * version 2, only conv_mem_v2 is registered here, and a later version 1 commit registers
     * nothing.
     */
    private final AtomicBoolean registered = new AtomicBoolean();

    private MemberStat() {
    }

    /**
     * Double-checked locking. The volatile field ensures that other threads see a fully built
     * instance.
     */
    public static MemberStat getInstance() {
        if (sInstance == null) {
            synchronized (MemberStat.class) {
                if (sInstance == null) {
                    sInstance = new MemberStat();
                }
            }
        }
        return sInstance;
    }

    public void commitStat(int count, long totalTime, int version) {
        IMTraceUtils.trace(TAG,
                StringUtils.concat("MemberStat commitStat, memCount=", String.valueOf(count),
                        ", totalTime=", String.valueOf(totalTime), ", version=", String.valueOf(version))
        );
        // Both values must be positive. For example, count 5 with totalTime 0 only writes the
        // trace. Registration runs before the commit, so the point is declared before its first
        // value.
        if ((count > 0) && (totalTime > 0)) {
            registerMonitor(version);
            DimensionValueSet dimens = DimensionValueSet.create();
            dimens.setValue(DIM_MEM_COUNT, String.valueOf(count));
            dimens.setValue(DIM_TOTAL_TIME, String.valueOf(totalTime));
            MeasureValueSet measures = MeasureValueSet.create();
            // Any version other than 2, including 0 or 3, falls through to the conv_mem point.
            switch (version) {
                case VERSION_2:
                    DoraemonTools.getStatMonitor().commit(MODULE_NAME, CONV_MEM_V2_POINT, dimens, measures);
                    break;
                case VERSION_1:
                default:
                    DoraemonTools.getStatMonitor().commit(MODULE_NAME, CONV_MEM_POINT, dimens, measures);
                    break;
            }
        }
    }

    private void registerMonitor(int version) {
        // compareAndSet lets exactly one of several racing first callers run the registration.
        // Every other caller returns at once.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        DimensionSet dimens = DimensionSet.create();
        dimens.addDimension(DIM_MEM_COUNT);
        dimens.addDimension(DIM_TOTAL_TIME);
        MeasureSet measures = MeasureSet.create();
        switch (version) {
            case VERSION_2:
                DoraemonTools.getStatMonitor().register(MODULE_NAME, CONV_MEM_V2_POINT, dimens, measures, true);
                break;
            case VERSION_1:

            default:
                DoraemonTools.getStatMonitor().register(MODULE_NAME, CONV_MEM_POINT, dimens, measures, true);
                break;
        }


    }
}
