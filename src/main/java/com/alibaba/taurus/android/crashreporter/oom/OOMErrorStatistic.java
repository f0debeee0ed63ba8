/*
 * Reads the Java and native crash logs that sit in the app cache directory for the current
 * process, and pulls out the thread name, page name, VM size and RSS, thread count, open-file
 * count and heap or native memory figures. classifyOom then decides from these figures whether
 * each crash was an out-of-memory, and the result goes to the monitor and to a per-day crash
 * counter in shared preferences. init must run first on the singleton, because it sets the
 * application and process name and registers both metrics. checkCrashLogs then parses the Java
 * log, then the native log, and hands both results to handleCrashes. Each parse reads under a time
 * budget and deletes its log when it finishes without an exception.
 */
package com.alibaba.taurus.android.crashreporter.oom;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.taurus.android.crashreporter.utils.CrashLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OOMErrorStatistic {

  private static final String TAG = "OOMErrorStatistic";

  public static final String MODULE_NAME = "app";
  private static final String DIM_PROCESS_NAME = "process_name";
  public static final String DIM_THREAD_NAME = "thread_name";
  private static final String DIM_ACTIVITY_NAME = "activity_name";
  /**
   * Committed from OutOfMemoryInfo.oomType, so this measure always holds the coarse kind 0, 1 or 2
   * and never the reason code 1 to 5.
   */
  private static final String MEASURE_OOM_TYPE = "oom_type"; // 0-无OOM，1-Java，2-native
  private static final String MEASURE_VM_SIZE = "vm_size";
  private static final String MEASURE_VM_RSS = "vm_rss";
  private static final String SCAN_MONITOR_NAME = "scan_oom_error"; // 扫描日志是否包含OOM信息

  private static final String PREFS_NAME = "oom_record";
  private static final String KEY_CRASHED_DAY = "oom_crashed_day";
  private static final String KEY_CRASHED_TIMES = "oom_crashed_times";
  private static final String KEY_WARN_ALARMED = "warn_alarmed";
  private static final String KEY_ERROR_ALARMED = "error_alarmed";
  private static final String MONITOR_PARSE_COST = "oom_log_parse_cost"; // 耗时， 用于判断日志解析的效率
  private static final String MEASURE_PARSE_COST = "m_oom_log_parse_cost";

  private static final String QUOTE = "'";

  private static final String PREFIX_THREAD_NAME = "Thread Name:";
  private static final String PREFIX_CONTROLLER = "_controller:"; // 页面信息
  private static final String PREFIX_VM_SIZE = "VmSize:";
  private static final String PREFIX_VM_RSS = "VmRSS:";
  // 过多的线程数
  private static final String PREFIX_THREADS = "Threads:";
  // 过多的文件数
  private static final String PREFIX_FD_COUNT = "opened file count:";
  // Java内存不足，或native占用过多 java堆占用过大
  private static final String PREFIX_MAX_MEMORY = "MaxMemory:";
  private static final String PREFIX_TOTAL_MEMORY = "TotalMemory:";
  private static final String PREFIX_FREE_MEMORY = "FreeMemory:";
  private static final String PREFIX_JAVA_MAX = "JavaMax:";
  private static final String PREFIX_JAVA_TOTAL = "JavaTotal:";
  private static final String PREFIX_JAVA_FREE = "JavaFree:";

  /**
   * A line containing this text ends either scan at once, even if some fields were never found.
   */
  private static final String PREFIX_LOG_END = "log end:";
  private static final String OOM_ERROR_CLASS = "java.lang.OutOfMemoryError";

  /**
   * Both stay null until init runs; while they are null getCrashLogPath returns null, so
   * checkCrashLogs only reports the empty no-OOM sample.
   */
  private Application application;
  private String processName;

  private boolean initialized;

  /**
   * The nested holder class is loaded the first time getInstance reads INSTANCE, so the singleton
   * is created lazily, and the JVM class-loading rules make that creation happen only once.
   */
  static class Holder {

    private static final OOMErrorStatistic INSTANCE = new OOMErrorStatistic();

    private Holder() {
    }
  }

  private OOMErrorStatistic() {
  }

  public static OOMErrorStatistic getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * 此方法仅仅启动一次
   */
  public void init() {
    // The flag makes later calls return at once, so the context is read and the metrics are
    // registered only on the first call.
    if (initialized) {
      return;
    }
    initialized = true;
    application = DinggovAppContext.getApplication();
    processName = DinggovAppContext.getProcessName();
    // Registers the dimension and measure names that reportOom and commitParseCost later commit
    // under.
    registerMetrics();
    registerParseCostMetric();
  }

  private void registerMetrics() {
    /* 注册埋点 */
    DimensionSet dimensions = DimensionSet.create();
    dimensions.addDimension(DIM_PROCESS_NAME); // 进程名
    dimensions.addDimension(DIM_THREAD_NAME); // 线程名
    dimensions.addDimension(DIM_ACTIVITY_NAME);// Activity名
    MeasureSet measures = MeasureSet.create();
    measures.addMeasure(MEASURE_OOM_TYPE);
    measures.addMeasure(MEASURE_VM_SIZE);
    measures.addMeasure(MEASURE_VM_RSS);
    DoraemonTools.getMonitor().register(MODULE_NAME, SCAN_MONITOR_NAME, dimensions, measures);
  }

  public void checkCrashLogs() {
    // The Java log is parsed before the native one; each parse deletes its own file, so a second
    // call finds nothing and reports no OOM.
    OutOfMemoryInfo javaCrashInfo = parseJavaCrashLog();
    OutOfMemoryInfo nativeCrashInfo = parseNativeCrashLog();
    handleCrashes(javaCrashInfo, nativeCrashInfo);
  }


  private void handleCrashes(OutOfMemoryInfo javaCrashInfo, OutOfMemoryInfo nativeCrashInfo) {
    // A sample with oomType 0 is still committed when neither log shows an OOM, so the monitor
    // also counts runs without one.
    if ((javaCrashInfo == null || javaCrashInfo.oomType == 0) && (nativeCrashInfo == null || nativeCrashInfo.oomType == 0)) {
      reportOom(new OutOfMemoryInfo());
      return;
    }
    // Each detected kind is reported and counted on its own, so a Java and a native OOM in one
    // check give two commits and add 2 to today's count.
    if (javaCrashInfo != null && javaCrashInfo.oomType == 1) {
      reportOom(javaCrashInfo);
      recordCrashToday();
    }
    if (nativeCrashInfo != null && nativeCrashInfo.oomType == 2) {
      reportOom(nativeCrashInfo);
      recordCrashToday();
    }
  }


  private OutOfMemoryInfo parseJavaCrashLog() {
    String javaCrashPath = getCrashLogPath(application, processName, "java");
    CrashLogger.warn(TAG, "JavaCrashPath = " + javaCrashPath);
    // The path is null only when the context or process name is missing; a null result here is
    // treated the same as no OOM.
    if (TextUtils.isEmpty(javaCrashPath)) {
      return null;
    }

    boolean threadLogVerify = false; // 线程分析检测
    boolean controllerVerify = false; // 页面信息
    boolean vmSizeVerify = false;
    boolean vmRssVerify = false;
    boolean threadsVerify = false; // 过多的线程数
    boolean fdCountVerify = false; // 过多的文件数
    boolean heapVerify = false; // Java内存不足，或native占用过多
    OutOfMemoryInfo memoryInfo = null;

    File file = new File(javaCrashPath);
    // A missing log means no crash happened, so no info object is built and no parse cost is
    // committed.
    if (!(file.exists() && file.canRead())) {
      return memoryInfo;
    }

    CrashLogger.warn(TAG, "[checkJavaCrashLog]java crash occurred!!!");
    memoryInfo = new OutOfMemoryInfo();

    long startParseTime = SystemClock.elapsedRealtime();
    boolean hasOomError = false; // 正文是否包含OOM异常
    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
      long parseTime = 0L;
      String line;
      int readLineCount = 0; // 连续读到的空行数（含文件结尾），达到8行即停止读取
      // The Java scan stops after 200 ms. parseTime holds the elapsed milliseconds from the last
      // loop check and is committed below as the parse cost.
      while ((parseTime = (SystemClock.elapsedRealtime() - startParseTime)) < 200) {
        line = br.readLine();
        // The check comes after the read, so the loop ends on the read that follows eight empty
        // ones in a row.
        if (readLineCount >= 8) {
          break;
        }
        // readLine returns null at end of file, which TextUtils.isEmpty treats as empty, so
        // reaching the end counts toward the eight and never reaches the string checks.
        if (TextUtils.isEmpty(line)) {
          readLineCount += 1;
          continue;
        }
        if (!threadLogVerify) {
          String threadName = extractValue(line, PREFIX_THREAD_NAME);
          if (!TextUtils.isEmpty(threadName)) {
            memoryInfo.threadName = threadName;
            threadLogVerify = true;
          }
        }
        // Only the Java scan looks for the error class name; classifyOom uses the flag to mark a
        // crash as Java even when no size rule matches.
        if (line.contains(OOM_ERROR_CLASS)) {
          hasOomError = true;
        }
        // 页面信息
        if (!controllerVerify) {
          String activityName = extractValue(line, PREFIX_CONTROLLER);
          if (!TextUtils.isEmpty(activityName)) {
            memoryInfo.activityName = activityName;
            controllerVerify = true;
          }
        }
        // vm 相关括号后的数值单位是kb
        if (!vmSizeVerify) {
          int vmSize = parseKbValue(line, PREFIX_VM_SIZE);
          if (vmSize > 0) {
            memoryInfo.vmSize = vmSize;
            vmSizeVerify = true;
          }
        }
        if (!vmRssVerify) {
          int vmRss = parseKbValue(line, PREFIX_VM_RSS);
          if (vmRss > 0) {
            memoryInfo.vmRss = vmRss;
            vmRssVerify = true;
          }
        }
        // Threads:
        if (!threadsVerify) {
          int threadCount = parseIntValue(line, PREFIX_THREADS);
          if (threadCount > 0) {
            memoryInfo.threadCount = threadCount;
            threadsVerify = true;
          }
        }
        // opened file count:
        if (!fdCountVerify) {
          int fdCount = parseFdCount(line, PREFIX_FD_COUNT);
          if (fdCount > 0) {
            memoryInfo.fdCount = fdCount;
            // FdReasonScanner is given the same reader, so any lines it reads are not seen again
            // by this loop.
            if (fdCount >= 1000) {
              memoryInfo.fdReason = FdReasonScanner.parseOpenFiles(br);
            }
            fdCountVerify = true;
          }
        }
        // MaxMemory:
        if (!heapVerify) {
          heapVerify = parseMemoryLine(memoryInfo, line);
        }
        // The scan ends early once every field has been found, or at the end marker, whichever
        // comes first.
        if ((threadLogVerify && controllerVerify && vmSizeVerify && vmRssVerify && threadsVerify && heapVerify && fdCountVerify)
            || line.contains(PREFIX_LOG_END)) {
          break;
        }
        // Only a non-empty line that did not end the scan resets the run of empty lines.
        readLineCount = 0;
      }

      commitParseCost(parseTime);
      // The log is deleted only after a scan without an exception; if a read throws, the file
      // stays for the next check.
      file.delete();
    } catch (Throwable e) {
      CrashLogger.info(TAG, "[checkJavaCrashLog]error: ", e);
    }
    // Classification runs even after an exception, using whatever fields were filled in before it.
    classifyOom(memoryInfo, true, hasOomError);
    return memoryInfo;
  }

  private void registerParseCostMetric() {
    // 1. 注册埋点
    DimensionSet dimensions = DimensionSet.create();
    // 2. 注册指标
    MeasureSet measures = MeasureSet.create();
    measures.addMeasure(MEASURE_PARSE_COST);
    DoraemonTools.getMonitor().register(MODULE_NAME, MONITOR_PARSE_COST, dimensions, measures);
  }

  private void commitParseCost(long parseCost) {
    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
    MeasureValueSet measureValueSet = MeasureValueSet.create();
    measureValueSet.setValue(MEASURE_PARSE_COST, parseCost);
    DoraemonTools.getMonitor().commit(MODULE_NAME, MONITOR_PARSE_COST, dimensionValueSet, measureValueSet);
  }

  private OutOfMemoryInfo parseNativeCrashLog() {
    String nativeCrashPath = getCrashLogPath(application, processName, "native");
    CrashLogger.warn(TAG, "NativeCrashPath = " + nativeCrashPath);
    if (TextUtils.isEmpty(nativeCrashPath)) {
      return null;
    }

    boolean threadLogVerify = false; // 线程分析检测
    boolean controllerVerify = false; // 页面信息
    boolean vmSizeVerify = false;
    boolean vmRssVerify = false;
    boolean threadsVerify = false; // 过多的线程数
    boolean fdCountVerify = false; // 过多的文件数
    boolean javaMaxVerify = false; // Java内存不足，或native占用过多
    boolean nativeVerify = false;
    OutOfMemoryInfo memoryInfo = null;
    int javaTotal = 0;
    int javaFree = 0;

    File file = new File(nativeCrashPath);
    if (!(file.exists() && file.canRead())) {
      return memoryInfo;
    }

    CrashLogger.warn(TAG, "[checkNativeCrashLog]native crash occurred!!!");
    memoryInfo = new OutOfMemoryInfo();

    long startTime = SystemClock.elapsedRealtime();

    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
      String line;
      int readLineCount = 0;
      // The native scan gets a 500 ms budget, and its cost is not committed.
      while (SystemClock.elapsedRealtime() - startTime < 500) {
        line = br.readLine();
        if (readLineCount >= 8) {
          break;
        }
        if (TextUtils.isEmpty(line)) {
          readLineCount += 1;
          continue;
        }
        if (!threadLogVerify) {
          String threadName = extractValue(line, PREFIX_THREAD_NAME);
          if (!TextUtils.isEmpty(threadName)) {
            memoryInfo.threadName = threadName;
            threadLogVerify = true;
          }
        }
        // 页面信息
        if (!controllerVerify) {
          String activityName = extractValue(line, PREFIX_CONTROLLER);
          if (!TextUtils.isEmpty(activityName)) {
            memoryInfo.activityName = activityName;
            controllerVerify = true;
          }
        }
        // vm 相关括号后的数值单位是kb
        if (!vmRssVerify) {
          int vmRss = parseKbValue(line, PREFIX_VM_RSS);
          if (vmRss > 0) {
            memoryInfo.vmRss = vmRss;
            vmRssVerify = true;
          }
        }
        if (!vmSizeVerify) {
          int vmSize = parseKbValue(line, PREFIX_VM_SIZE);
          if (vmSize > 0) {
            memoryInfo.vmSize = vmSize;
            vmSizeVerify = true;
          }
        }
        // Threads:
        if (!threadsVerify) {
          int threadCount = parseIntValue(line, PREFIX_THREADS);
          if (threadCount > 0) {
            memoryInfo.threadCount = threadCount;
            threadsVerify = true;
          }
        }
        // opened file count:
        if (!fdCountVerify) {
          int fdCount = parseFdCount(line, PREFIX_FD_COUNT);
          if (fdCount > 0) {
            memoryInfo.fdCount = fdCount;
            if (fdCount >= 1000) {
              memoryInfo.fdReason = FdReasonScanner.parseOpenFiles(br);
            }
            fdCountVerify = true;
          }
        }
        if (!javaMaxVerify) {
          int javaMaxMemory = parseKbValue(line, PREFIX_JAVA_MAX);
          if (javaMaxMemory > 0) {
            memoryInfo.javaMax = javaMaxMemory;
            javaMaxVerify = true;
          }
        }

        // parseKbValue returns -1 for lines without the prefix, so each value keeps being retried
        // until a matching line is found. javaUsed is computed only on the JavaFree line, and only
        // when JavaTotal has already been read: "JavaTotal: 40000 kB" followed by "JavaFree: 10000
        // kB" gives 30000.
        if (javaTotal <= 0) {
          javaTotal = parseKbValue(line, PREFIX_JAVA_TOTAL);
        }
        if (javaFree <= 0) {
          javaFree = parseKbValue(line, PREFIX_JAVA_FREE);
          if (javaTotal >= 0 && javaFree >= 0) {
            memoryInfo.javaUsed = javaTotal - javaFree;
          }
        }

        if (!nativeVerify) {
          // Matches any trimmed line that starts with "Native"; the first token after it becomes
          // the native memory figure.
          int nativeMem = parseNativeValue(line, "Native");
          if (nativeMem > 0) {
            memoryInfo.nativeMemory = nativeMem;
            nativeVerify = true;
          }
        }

        if ((threadLogVerify && controllerVerify && vmSizeVerify && vmRssVerify && threadsVerify && fdCountVerify && javaMaxVerify && javaTotal > 0 && javaFree > 0 && nativeVerify) ||
                line.contains(PREFIX_LOG_END)) {
          break;
        }
        readLineCount = 0;
      }
      file.delete();
    } catch (Throwable e) {
      CrashLogger.info(TAG, "[checkNativeCrashLog]error: ", e);
    }
    classifyOom(memoryInfo, false, false);
    return memoryInfo;
  }

  // 根据进程名和崩溃类型，拼出缓存目录下对应的崩溃日志路径
  public static String getCrashLogPath(Context context, String processName, String crashType) {
    if (context == null || TextUtils.isEmpty(processName)) {
      return null;
    }
    if (TextUtils.isEmpty(crashType)) {
      return null;
    }

    File cacheDir = context.getCacheDir();
    return cacheDir != null ? (cacheDir.getAbsolutePath() + File.separator + processName + "_" + crashType + "_crash.log") : null;
  }


  /**
   * Removes every occurrence of the prefix and every single quote, then trims. For example,
   * "Thread Name: 'main'" gives main. Lines without the prefix give null.
   */
  private String extractValue(String line, String prefix) {
    if (line.startsWith(prefix)) {
      String threadName = line.replace(prefix, "").replace(QUOTE, "").trim();
      return threadName;
    }
    return null;
  }

  /**
   * Strips the prefix and "kB"; for example, "VmSize: 4194304 kB" gives 4194304. It returns -1
   * when the prefix is absent and passes -1 as the conversion fallback, so callers accept only
   * values above 0.
   */
  private int parseKbValue(String line, String prefix) {
    if (line.startsWith(prefix)) { // 提取数值
      String numberString = line.replace(prefix, "")
          .replace("kB", "")
          .trim();
      return ConvertVoUtil.toInt(numberString, -1);
    }
    return -1;
  }

  /**
   * Like parseKbValue but with no unit to strip; for example, "Threads: 320" gives 320. It returns
   * 0 when the line does not match.
   */
  private int parseIntValue(String line, String prefix) {
    if (line.startsWith(prefix)) {
      String numberString = line.replace(prefix, "").trim();
      return ConvertVoUtil.toInt(numberString, 0);
    }
    return 0;
  }

  /**
   * Takes the number between the prefix and the first comma; for example, "opened file count:
   * 1024, ..." gives 1024. A line with no comma gives 0.
   */
  private int parseFdCount(String line, String prefix) {
    if (line.startsWith(prefix)) {
      int maxPos = line.indexOf(",");
      if (maxPos > -1) {
        return ConvertVoUtil.toInt(line.substring(prefix.length(), maxPos).trim(), 0);
      }
    }
    return 0;
  }

  // java堆相关
  private boolean parseMemoryLine(OutOfMemoryInfo memoryInfo, String line) {
    if (!line.startsWith(PREFIX_MAX_MEMORY)) {
      return false;
    }
    int totalPos = line.indexOf(PREFIX_TOTAL_MEMORY);
    int freePos = line.indexOf(PREFIX_FREE_MEMORY);
    if (!(totalPos < 0 || freePos < 0)) {
      try {
        memoryInfo.javaMax = ConvertVoUtil.toInt(line.substring(PREFIX_MAX_MEMORY.length(), totalPos).trim(),
            0) >> 10;
        int totalSize = ConvertVoUtil.toInt(line.substring(totalPos + PREFIX_TOTAL_MEMORY.length(), freePos).trim(),
            0) >> 10;
        int freeSize = ConvertVoUtil.toInt(line.substring(freePos + PREFIX_FREE_MEMORY.length()).trim(), 0) >> 10;
        memoryInfo.javaUsed = totalSize - freeSize;
        return true;
      } catch (NumberFormatException e) {
        // ignore;
      }
    }
    return false;
  }

  /**
   * The prefix test uses the trimmed line, but the index is taken in the original line, so leading
   * spaces are allowed. For example, "  Native   12345  678" yields the token 12345, and 0 is
   * passed as the conversion fallback.
   */
  private int parseNativeValue(String line, String prefix) {
    String trim = line.trim();
    if (!trim.startsWith(prefix)) {
      return 0;
    }

    int startIndex = line.indexOf(prefix) + prefix.length();
    int length = line.length();
    while (startIndex < length && Character.isWhitespace(line.charAt(startIndex))) {
      startIndex++;
    }

    int endIndex = startIndex;
    while (endIndex < length && !Character.isWhitespace(line.charAt(endIndex))) {
      endIndex++;
    }

    if (startIndex >= 0 && endIndex >= 0) {
      return ConvertVoUtil.toInt(line.substring(startIndex, endIndex).trim(), 0);
    }
    return 0;
  }


  /**
   * Rules are tried in order, and the first match sets the reason code. Code 1 applies to a 32-bit
   * process whose vmSize, divided by 1024 twice, is at least 3.5; for example, 3800000 gives about
   * 3.62. Code 2 is fdCount of 1000 or more. Code 3 is javaUsed/javaMax above 0.9; for example,
   * 470/512 is about 0.918. Code 4, checked only for native logs, is nativeMemory/vmRss above 0.7.
   * Code 5 is more than 500 threads.
   */
  private void classifyOom(OutOfMemoryInfo memoryInfo, boolean checkJavaHeap, boolean hasOomError) {
    int oomType;
    if ((!AndTools.is64Bit()) && (memoryInfo.vmSize / 1024f / 1024f >= 3.5f)) {
      oomType = 1; // 虚拟内存过大
    } else if (memoryInfo.fdCount >= 1000) {
      oomType = 2; // 文件描述符过多
    } else if (memoryInfo.javaMax > 0 && ((float) memoryInfo.javaUsed / (float) memoryInfo.javaMax > 0.9f)) {
      oomType = 3; // Java堆占用过高
    } else if (!checkJavaHeap && (memoryInfo.vmRss > 0 && (float) memoryInfo.nativeMemory / (float) memoryInfo.vmRss > 0.7f)) {
      oomType = 4; // Native内存占用过高
    } else if (memoryInfo.threadCount > 500) {
      oomType = 5; // 线程数过多
    } else {
      oomType = -1;
    }

    // When no rule matched but the Java log text named the error class, the reason becomes 0
    // instead of -1. This still counts as an OOM below.
    if (oomType == -1 && hasOomError) {
      oomType = OOM_TYPE_NONE;
    }

    memoryInfo.oomReason = oomType;

    // Any reason other than -1, including the 0 above, marks the crash as Java or native depending
    // on which log was scanned.
    if (oomType == -1) {
      memoryInfo.oomType = OOM_TYPE_NONE;
    } else {
      memoryInfo.oomType = (checkJavaHeap ? OOM_TYPE_JAVA : OOM_TYPE_NATIVE);
    }
  }


  private static final int OOM_TYPE_NONE = 0;
  private static final int OOM_TYPE_JAVA = 1;
  private static final int OOM_TYPE_NATIVE = 2;

  /**
   * A new instance already has oomType 0 and empty figures, which is why handleCrashes can report
   * one as the no-OOM sample.
   */
  public static class OutOfMemoryInfo {

    public String threadName; // 触发OOMError的线程
    public String activityName; // 页面信息
    public int oomType = OOM_TYPE_NONE; // 值为 0、1或2，0表示无OOM，1表示Java，2表示Native.
    public int vmSize = 0; // 虚拟内存/KB
    public int vmRss = 0; // 物理内存/KB
    public int oomReason = OOM_TYPE_NONE; // 判定原因，-1表示未命中任何规则

    public int javaUsed = 0; // Java heap 已用大小（total - free）
    public int javaMax = 0; // Java heap maxSize
    public int nativeMemory = 0; // Native 内存
    public int fdCount = 0; // 文件描述符
    public String fdReason = "none"; // 文件描述符异常的详细记录

    public int threadCount = 0; // 统计线程数
  }


  /**
   * Commits one monitor sample with process, thread and page as dimensions and the kind, VM size
   * and RSS as measures, then logs a summary. Any kind other than 0 or Java is labeled native.
   */
  private void reportOom(OutOfMemoryInfo memoryInfo) {
    if (memoryInfo == null) {
      return;
    }

    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
    dimensionValueSet.setValue(DIM_PROCESS_NAME, processName);
    dimensionValueSet.setValue(DIM_THREAD_NAME, memoryInfo.threadName);
    dimensionValueSet.setValue(DIM_ACTIVITY_NAME, memoryInfo.activityName);
    MeasureValueSet measureValueSet = MeasureValueSet.create();
    measureValueSet.setValue(MEASURE_OOM_TYPE, (double) (memoryInfo.oomType));
    measureValueSet.setValue(MEASURE_VM_SIZE, (double) (memoryInfo.vmSize));
    measureValueSet.setValue(MEASURE_VM_RSS, (double) (memoryInfo.vmRss));

    DoraemonTools.getMonitor().commit(MODULE_NAME, SCAN_MONITOR_NAME, dimensionValueSet, measureValueSet);
    StringBuilder outputBuilder = new StringBuilder();
    outputBuilder.append("[checkOutOfMemError]");
    if (memoryInfo.oomType == OOM_TYPE_NONE) {
      outputBuilder.append("No OOM occurred.");
    } else {
      outputBuilder.append("OOM occurred, ");
      outputBuilder.append("type: ");
      outputBuilder.append((memoryInfo.oomType == OOM_TYPE_JAVA ? "java" : "native"));
      outputBuilder.append(", occurred_process: ");
      outputBuilder.append(processName);
      outputBuilder.append(", occurred_thread: ");
      outputBuilder.append(memoryInfo.threadName);
      outputBuilder.append(", activity_name: ");
      outputBuilder.append(memoryInfo.activityName);
      outputBuilder.append(", vm_size: ");
      outputBuilder.append(memoryInfo.vmSize);
      outputBuilder.append(", vm_rss: ");
      outputBuilder.append(memoryInfo.vmRss);
    }
    CrashLogger.warn(TAG, outputBuilder.toString());
  }

  /**
   * Counts OOM crashes per calendar day. If the stored day differs from today, the day and count
   * are removed and both alarm flags are cleared before today is stored with the count plus one.
   */
  private void recordCrashToday() {
    SharedPreferences preferences = PreferenceUtilsV2.getPreferences(PREFS_NAME);
    SharedPreferences.Editor editor = preferences.edit();
    String crashedDay = preferences.getString(KEY_CRASHED_DAY, "");
    String today = getToday();
    if (!TextUtils.isEmpty(crashedDay) && !TextUtils.equals(crashedDay, today)) {
      editor.remove(KEY_CRASHED_DAY);
      editor.remove(KEY_CRASHED_TIMES);
      editor.putBoolean(KEY_WARN_ALARMED, false);
      editor.putBoolean(KEY_ERROR_ALARMED, false);
      // apply updates the in-memory preferences at once, so the getInt below sees the removed
      // count as 0. For example, a count of 3 left from an earlier day is written back as 1.
      editor.apply();
    }
    editor.putString(KEY_CRASHED_DAY, today);
    int times = preferences.getInt(KEY_CRASHED_TIMES, 0);
    editor.putInt(KEY_CRASHED_TIMES, times + 1);
    editor.apply();
  }

  /**
   * Formats the current date as yyyyMMdd in the default locale and time zone; this string is what
   * decides when the daily count starts over.
   */
  private String getToday() {
    CharSequence format = "yyyyMMdd";
    return new SimpleDateFormat(String.valueOf(format), Locale.getDefault()).format(new Date());
  }

  static class OOMErrorAlarmThreshold {

    public boolean enabled;
    public int warnThreshold;
    public int errorThreshold;

    private OOMErrorAlarmThreshold() {
    }
  }

}
