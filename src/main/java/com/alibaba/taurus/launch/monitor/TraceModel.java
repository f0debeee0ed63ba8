/*
 * Holds one trace event as public fields: its name, category, phase, timestamp, duration, process
 * id and thread id. Events order by timestamp alone, so sorting a list of them puts them in time
 * order.
 */
package com.alibaba.taurus.launch.monitor;

/**
 * 数据模型
 */
public class TraceModel implements Comparable<TraceModel>{
    public String name;
    public String cat;
    // trace 类型
    public String ph;
    // 时间戳
    public long ts;
    // 持续时间
    public long dur;
    public long pid;
    public String tid;


    public TraceModel(String name, String cat, String ph, long ts, long dur, long pid, String tid){
        this.name = name;
        this.cat = cat;
        this.ph = ph;
        this.ts = ts;
        this.dur = dur;
        this.pid = pid;
        this.tid = tid;
    }

    @Override
    public int compareTo(TraceModel another) {
        // Long.compare avoids the overflow that subtracting two large timestamps could cause;
        // equal timestamps compare as 0.
        return Long.compare(this.ts, another.ts);
    }
}
