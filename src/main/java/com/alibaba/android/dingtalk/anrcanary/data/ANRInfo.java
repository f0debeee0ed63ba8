package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.utils.ACConstants;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report of one ANR: when it was taken (curTime in wall-clock milliseconds, anrTime that time
 * as ACConstants.DATE_FORMAT writes it, which also names the saved file), the main thread's recent
 * tasks, the messages waiting in its queue, the task it was running, the spans the system was busy,
 * the threads found stuck, the reason put down and header facts such as the page shown. Public
 * accessors and the empty constructor let the report go to and from JSON.
 */
public class ANRInfo {
    private long curTime;
    private String anrTime;
    private Map<String, Object> headerInfo = new LinkedHashMap<>();
    private List<HistoryTaskInfo> historyTaskInfoList;
    private List<PendingTaskInfo> pendingTaskInfoList;
    private RunningTaskInfo runningTaskInfo;
    private List<SystemBusyInfo> systemBusyInfoList;
    private List<LostThreadSummaryInfo> lostThreadSummaryInfoList;
    private ReasonInfo anrReasonInfo;

    public ANRInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void addHeaderInfo(String key, Object value) {
        headerInfo.put(key, value);
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public String getAnrTime() {
        return anrTime;
    }

    public void setAnrTime(String anrTime) {
        this.anrTime = anrTime;
    }

    public Map<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(Map<String, Object> headerInfo) {
        this.headerInfo = headerInfo;
    }

    public List<HistoryTaskInfo> getHistoryTaskInfoList() {
        return historyTaskInfoList;
    }

    public List<PendingTaskInfo> getPendingTaskInfoList() {
        return pendingTaskInfoList;
    }

    public RunningTaskInfo getRunningTaskInfo() {
        return runningTaskInfo;
    }

    public List<SystemBusyInfo> getSystemBusyInfoList() {
        return systemBusyInfoList;
    }

    public List<LostThreadSummaryInfo> getLostThreadSummaryInfoList() {
        return lostThreadSummaryInfoList;
    }

    public ReasonInfo getAnrReasonInfo() {
        return anrReasonInfo;
    }

    public void setAnrReasonInfo(ReasonInfo anrReasonInfo) {
        this.anrReasonInfo = anrReasonInfo;
    }

    public static class Builder {
        private final ANRInfo info = new ANRInfo();

        public Builder historyTaskInfoList(List<HistoryTaskInfo> list) {
            info.historyTaskInfoList = list;
            return this;
        }

        public Builder pendingTaskInfoList(List<PendingTaskInfo> list) {
            info.pendingTaskInfoList = list;
            return this;
        }

        public Builder runningTaskInfo(RunningTaskInfo runningTaskInfo) {
            info.runningTaskInfo = runningTaskInfo;
            return this;
        }

        public Builder systemBusyInfoList(List<SystemBusyInfo> list) {
            info.systemBusyInfoList = list;
            return this;
        }

        public Builder lostThreadSummaryInfoList(List<LostThreadSummaryInfo> list) {
            info.lostThreadSummaryInfoList = list;
            return this;
        }

        public Builder anrReasonInfo(ReasonInfo reasonInfo) {
            info.anrReasonInfo = reasonInfo;
            return this;
        }

        public ANRInfo build() {
            info.curTime = System.currentTimeMillis();
            synchronized (ACConstants.DATE_FORMAT) {
                info.anrTime = ACConstants.DATE_FORMAT.format(new Date(info.curTime));
            }
            return info;
        }
    }
}
