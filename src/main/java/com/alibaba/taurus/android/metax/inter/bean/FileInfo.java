/*
 * Describes one file as a serializable value with public fields. The FileType strings name the
 * fileType values that separate logs from Java, native, ANR and unknown crashes.
 */
package com.alibaba.taurus.android.metax.inter.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件信息结构
 */
public class FileInfo implements Serializable {
    public String filePath;
    public String fileType;
    public String summary;
    public long createTime;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
        String LOG = "log";
        String CRASH_JAVA = "java";
        String CRASH_NATIVE = "native";
        String CRASH_ANR = "anr";
        String CRASH_OTHER = "unknow";
    }
}
