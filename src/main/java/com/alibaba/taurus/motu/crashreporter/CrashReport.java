package com.alibaba.taurus.motu.crashreporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One crash report as the reporter stores it: a file in the crash folder whose name ends with its
 * type ("java.log", "native.log", "anr.log"), its text, and the properties it was written with.
 */
public class CrashReport {
    /** Report type: "java", "native" or "anr". */
    public String g;
    /** The report file. */
    public File h;
    /** Path of the report file. */
    public String i;
    /** First line of the report, for lists. */
    public String j;
    /** Same as i, under the name that the send listeners read. */
    public String reportFilePath;
    public String reportContent;
    private final Map<String, String> properties = new HashMap<>();

    public CrashReport(File file, String type, String content, Map<String, String> properties) {
        this.h = file;
        this.i = file.getAbsolutePath();
        this.reportFilePath = this.i;
        this.g = type;
        this.reportContent = content;
        if (properties != null) {
            this.properties.putAll(properties);
        }
        this.properties.put(Constants.REPORT_TYPE, type);
        int end = content == null ? -1 : content.indexOf('\n');
        this.j = content == null ? "" : (end < 0 ? content : content.substring(0, end));
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
