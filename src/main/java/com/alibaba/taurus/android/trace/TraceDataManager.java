/*
 * Counts success and failure outcomes of trace events in memory, keyed by a pair of strings, and
 * keeps them in a file so they survive a restart. Record methods change the shared map under the
 * instance lock and then queue a save, which writes the map as JSON behind a four-byte length into
 * a 32 KB memory-mapped file. takeAlarmData hands out a copy and keeps a second copy as a snapshot
 * that the next save subtracts from the live counts, so taken amounts are not counted twice.
 * startReportWorker queues a load that adds the file's counts back in.
 */
package com.alibaba.taurus.android.trace;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.android.trace.model.Key;
import com.alibaba.taurus.android.trace.model.MultiKeyMap;
import com.alibaba.taurus.android.trace.model.alarm.AlarmModel;
import com.alibaba.taurus.android.trace.work.TraceDataReportWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TraceDataManager {

    private static final String TAG = "TraceDataManager";
    private static final String SUCCESS_RUNTIME_KEY = "successRuntime";
    private static final String EVENT_SUB_TYPE_KEY = "eventSubType";
    private static final String WORK_NAME = "DataTraceWork";

    /**
     * Created eagerly when the class loads, so the constructor's call to
     * DinggovAppContext.getApplication() must already return the application.
     */
    private static TraceDataManager INSTANCE = new TraceDataManager();

    /**
     * Live counters keyed by (spmKey, spmValue); every access here runs under the instance lock.
     */
    private final MultiKeyMap<String, String, AlarmModel> alarmModels = new MultiKeyMap<>();

    /**
     * Arg keys holding numeric counters, which save subtracts and load sums as numbers rather than
     * as strings. Only recordSuccessCounts fills it, and it is not persisted.
     */
    private Set<String> subTypeKeys = new HashSet<>();

    private String                                      filePath;
    private RandomAccessFile                            dataFile;
    private MappedByteBuffer                            mappedBuffer;
    /**
     * Copy handed out by the last takeAlarmData, waiting to be subtracted by the next save; null
     * when nothing is pending.
     */
    private MultiKeyMap<String, String, AlarmModel>     snapshot;
    TraceDataReportWorker reportWorker;


    private TraceDataManager() {
        this.filePath = DinggovAppContext.getApplication().getFilesDir().getAbsolutePath() + "/" + "AlarmTraceData";
    }

    public static TraceDataManager getInstance() {
        return INSTANCE;
    }

    public void startReportWorker() {
        //从文件加载
        scheduleLoad();
        reportWorker = new TraceDataReportWorker();
    }

    //上报的时候读取
    public synchronized MultiKeyMap<String, String, AlarmModel> takeAlarmData() {
        System.out.println("getAlarmDataThenClear");
        // Runs under this lock, so no record call can change the map between the copy and the
        // snapshot.
        return snapshotAlarmData();
    }

    private MultiKeyMap<String, String, AlarmModel> snapshotAlarmData() {
        //snapshot记录本次读取的数据，保存时从当前数据中扣除
        snapshot = new MultiKeyMap<>(alarmModels.size());
        //每次读需要拷贝一遍map
        MultiKeyMap<String, String, AlarmModel> ret = new MultiKeyMap<>(alarmModels.size());
        // Built twice per key so the caller's map and the snapshot hold separate AlarmModel
        // instances.
        for (Key<String, String> key : alarmModels.keySet()) {
            AlarmModel alarmModel = alarmModels.get(key.getKey1(), key.getKey2());
            AlarmModel model = new AlarmModel(alarmModel.successCount, alarmModel.failCount, alarmModel.successRuntime, alarmModel.args,
                    alarmModel.hasSubType, alarmModel.eventSubType);
            snapshot.put(key.getKey1(), key.getKey2(), model);
            ret.put(key.getKey1(), key.getKey2(),         new AlarmModel(alarmModel.successCount, alarmModel.failCount, alarmModel.successRuntime, alarmModel.args,
                    alarmModel.hasSubType, alarmModel.eventSubType));

        }
        return ret;
    }

    public synchronized void recordSuccess(String spmKey, String spmValue, Map<String, String> args) {
        // args must be non-null since it is read here before any null check. A non-empty
        // eventSubType is folded into the second key: spmValue "load" with subtype "wifi" becomes
        // "load_wifi".
        String eventSubType = args.get(EVENT_SUB_TYPE_KEY);
        if (!TextUtils.isEmpty(eventSubType))
            spmValue += "_" + eventSubType;

        AlarmModel model = alarmModels.get(spmKey, spmValue);
        if (model == null) {
            model = new AlarmModel(0, 0, 0l, args);
            alarmModels.put(spmKey, spmValue, model);
        }

        if (!TextUtils.isEmpty(eventSubType)) {
            model.hasSubType = true;
            model.eventSubType = eventSubType;
        }

        if (args != null && args.size() > 0) {
            model.args.putAll(args);
        }

        model.successCount++;

        // Runtime comes as an int string in args; a non-numeric value is logged and only the
        // runtime sum is skipped. Example: "120" then "80" give successRuntime 200.
        String runtimeStr = args.get(SUCCESS_RUNTIME_KEY);
        if (runtimeStr != null) {
            try {
                int runtime = Integer.parseInt(runtimeStr);
                model.successRuntime = model.successRuntime + runtime;
            } catch (NumberFormatException e) {
                GDLogUtil.errorWithThrowable("Trace", TAG, "SUCCESS_RUNTIME:", e);
            }
        }
        scheduleSave();
    }

    /**
     * Like recordSuccess but takes the runtime as a number, leaves the key as given and uses args
     * only when it creates the model.
     */
    public synchronized void recordSuccessWithRuntime(String spmKey, String spmValue, long runtime, Map<String, String> args) {
        AlarmModel model = alarmModels.get(spmKey, spmValue);
        if (model == null) {
            model = new AlarmModel(0, 0, 0l, args);
            alarmModels.put(spmKey, spmValue, model);
        }
        model.successCount++;
        model.successRuntime += runtime;
        scheduleSave();
    }

    public synchronized void recordSuccessCounts(String spmKey, String spmValue, Map<String, Long> counts, Map<String, String> args) {
        // A null counts map changes nothing and queues no save.
        if (counts == null) return;
        AlarmModel model = alarmModels.get(spmKey, spmValue);
        if (model == null) {
            model = new AlarmModel(0, 0, args);
            alarmModels.put(spmKey, spmValue, model);
        }

        model.successCount++;

        // Each counter is kept as a decimal string in model.args and raised in place: stored "10"
        // plus 5 becomes "15"; a missing or unparseable stored value restarts at 0 and a null
        // increment adds 0. args is only used when creating the model.
        for (Map.Entry<String, Long> entry : counts.entrySet()) {
            subTypeKeys.add(entry.getKey());
            long origin = 0;
            try {
                String originStr = model.args.get(entry.getKey());
                if (originStr != null) {
                    origin = Long.parseLong(originStr);
                } else {
                    origin = 0;
                }
            } catch (Exception e) {
                origin = 0;
            }

            origin += (entry.getValue() != null ? entry.getValue() : 0);
            model.args.put(entry.getKey(), String.valueOf(origin));
        }


        scheduleSave();
    }

    /**
     * Counts one failure and merges args, overwriting model values under the same keys.
     */
    public synchronized void recordFailure(String spmKey, String spmValue, Map<String, String> args) {
        AlarmModel model = alarmModels.get(spmKey, spmValue);
        if (model == null) {
            model = new AlarmModel(0, 0, args);
            alarmModels.put(spmKey, spmValue, model);
        }

        if (args != null && args.size() > 0) {
            model.args.putAll(args);
        }

        model.failCount++;

        scheduleSave();
    }

    public void scheduleSave() {
        ThreadPool.getInstance().getSingleExecutor().execute(() -> saveToFile());
    }

    private void saveToFile() {
        try {
            if (mappedBuffer == null) {
                File file = new File(filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                dataFile = new RandomAccessFile(filePath, "rw");

                // Mapping 32 KB READ_WRITE grows a shorter file to that size, so the file then
                // holds 32 KB and only the length prefix marks how much is JSON.
                mappedBuffer = dataFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, 32 * 1024);
            }
            //先merge：扣除已被读取的snapshot数据
            if (snapshot != null) {
                synchronized (TraceDataManager.this) {
                    if (snapshot != null) {
                        // Amounts taken for reporting are subtracted, leaving what was recorded
                        // since: 7 successes now minus 5 taken leaves 2. Keys created after the
                        // take have no snapshot entry and keep everything.
                        for (Key<String, String> key : alarmModels.keySet()) {
                            AlarmModel snapshotModel = snapshot.get(key.getKey1(), key.getKey2());
                            if (snapshotModel == null) continue;
                            AlarmModel alarmModel = alarmModels.get(key.getKey1(), key.getKey2());
                            alarmModel.failCount -= snapshotModel.failCount;
                            alarmModel.successCount -= snapshotModel.successCount;
                            alarmModel.successRuntime -= snapshotModel.successRuntime;

                            if (snapshotModel.args != null) {
                                for (Map.Entry<String, String> argsItem : snapshotModel.args.entrySet()) {
                                    // Only counter args are subtracted, clamped at 0; other args
                                    // keep their live values.
                                    if (subTypeKeys.contains(argsItem.getKey()) && alarmModel.args.containsKey(argsItem.getKey())) {
                                        String needSub = argsItem.getValue();
                                        String final_ = alarmModel.args.get(argsItem.getKey());
                                        if (final_ != null && needSub != null) {
                                            try {
                                                long v = Math.max(Long.parseLong(final_) - Long.parseLong(needSub), 0);
                                                alarmModel.args.put(argsItem.getKey(), String.valueOf(v));
                                            } catch (Exception e) {
                                                TraceLogger.logThrowable(TAG, "saveInFile:", e);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // Cleared even when the loop changed nothing, so one snapshot is subtracted at
                    // most once.
                    snapshot = null;
                }
            }
            byte[] data;
            synchronized (TraceDataManager.this) {
                data = JSON.toJSONString(alarmModels).getBytes();
            }
            // Layout: a big-endian int length at offset 0, ByteBuffer's default order, then the
            // JSON bytes from offset 4; the length is written after the data. If the JSON exceeds
            // 32 KB minus 4 bytes, put throws before copying anything, the catch logs it and the
            // file keeps its previous contents.
            mappedBuffer.clear();
            mappedBuffer.position(4);
            mappedBuffer.put(data);
            mappedBuffer.putInt(0, data.length);
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Trace", TAG, "saveInFile:", e);
        }
    }

    private void scheduleLoad() {
        ThreadPool.getInstance().getSingleExecutor().execute(() -> loadFromFile());
    }


    private void loadFromFile() {
        // The whole read and merge holds the instance lock, so record calls wait until loading
        // ends.
        synchronized (TraceDataManager.this) {
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                try (FileChannel channel = new FileInputStream(file).getChannel()) {
                    int size = (int) channel.size();
                    if (size > 0) {
                        byte[] data = new byte[size];
                        ByteBuffer buffer = ByteBuffer.allocate(4096);
                        int currentPos = 0;
                        int length;
                        while ((length = channel.read(buffer)) != -1) {
                            System.arraycopy(buffer.array(), 0, data, currentPos, length);
                            currentPos += length;
                            buffer.clear();
                        }
                        ByteBuffer dataBuffer = ByteBuffer.wrap(data);
                        // Reads the big-endian length prefix written by saveToFile and takes that
                        // many bytes as JSON; both sides use the platform default charset.
                        int strLen = dataBuffer.getInt();
                        byte[] src = new byte[strLen];
                        dataBuffer.get(src, 0, strLen);
                        String json = new String(src);
                        dataBuffer.clear();

                        MultiKeyMap<String, String, AlarmModel> datas = JSON.parseObject(json, new TypeReference<MultiKeyMap<String, String, AlarmModel>>(){});
                        // Stored counts are added to live ones, not swapped in, so records made
                        // before loading finished stay: live 2 successes plus stored 5 gives 7. A
                        // key absent in memory takes the stored model as is.
                        if (datas != null) {
                            for (Key<String, String> key : datas.keySet()) {
                                AlarmModel stored = datas.get(key.getKey1(), key.getKey2());
                                AlarmModel live = alarmModels.get(key.getKey1(), key.getKey2());
                                if (live == null) {
                                    alarmModels.put(key.getKey1(), key.getKey2(), stored);
                                    continue;
                                }
                                if (stored == null) continue;
                                live.successCount += stored.successCount;
                                live.failCount += stored.failCount;
                                live.successRuntime += stored.successRuntime;
                                if (stored.args != null && live.args != null) {
                                    // A missing arg is copied; a counter arg in both is summed.
                                    // Since subTypeKeys is not persisted, counters not yet
                                    // recorded in this process keep the live value and the stored
                                    // one is dropped.
                                    for (Map.Entry<String, String> arg : stored.args.entrySet()) {
                                        String liveValue = live.args.get(arg.getKey());
                                        if (liveValue == null) {
                                            live.args.put(arg.getKey(), arg.getValue());
                                        } else if (subTypeKeys.contains(arg.getKey()) && arg.getValue() != null) {
                                            try {
                                                live.args.put(arg.getKey(), String.valueOf(Long.parseLong(liveValue) + Long.parseLong(arg.getValue())));
                                            } catch (Exception e) {
                                                TraceLogger.logThrowable(TAG, "readFromFile:", e);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    GDLogUtil.errorWithThrowable("TaurusUtil", TAG, "readFromFile failed:", e);
                }
            }
        }
    }
}
