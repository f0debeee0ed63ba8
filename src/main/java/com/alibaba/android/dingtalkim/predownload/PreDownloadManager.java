/*
 * Coordinates pre-downloading for incoming IM messages from a single process-wide instance that
 * owns a background HandlerThread. Construction queues MSG_INIT so persisted tasks are loaded on
 * that thread by passing this manager to TaskSaveManager.loadTasks. onReceive runs each message
 * through a FilterChain, pushes the rest onto a DownloadStack as PreDownloadMessageTask objects
 * and posts MSG_DOWNLOAD so the worker thread calls downloadLast. flush is also routed through the
 * handler, while release stops the thread and clears the singleton. Markdown parsing objects are
 * kept separately and built lazily by initMarkdown.
 */
package com.alibaba.android.dingtalkim.predownload;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.mdrender.MdParserFactory;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.android.dingtalkim.mdrender.cache.MdPreparser;
import com.alibaba.android.dingtalkim.predownload.cfg.Config;
import com.alibaba.android.dingtalkim.predownload.db.TaskEntity;
import com.alibaba.android.dingtalkim.predownload.db.TaskSaveManager;
import com.alibaba.android.dingtalkim.predownload.filter.ConversationActivationFilter;
import com.alibaba.android.dingtalkim.predownload.filter.ConversationMuteFilter;
import com.alibaba.android.dingtalkim.predownload.filter.FilterChain;
import com.alibaba.android.dingtalkim.predownload.filter.ImageMessageFilter;
import com.alibaba.android.dingtalkim.predownload.filter.RecentPressFilter;
import com.alibaba.android.dingtalkim.predownload.filter.SenderByMyselfFilter;
import com.alibaba.android.dingtalkim.predownload.statistics.PreDownloadStatistician;
import com.alibaba.android.dingtalkim.predownload.task.DownloadStack;
import com.alibaba.android.dingtalkim.predownload.task.PreDownloadMessageTask;
import com.alibaba.android.dingtalkim.predownload.task.PreDownloadTaskEntityTask;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.commonmark.parser.Parser;

public class PreDownloadManager implements Handler.Callback, IPreDownloadManager {

    /**
     * Filled once by initFilters in the constructor. A message for which filterChain.matches
     * returns true is skipped rather than queued.
     */
    private final FilterChain filterChain = new FilterChain();

    private HandlerThread handlerThread;
    private Handler handler;
    private final Context context;
    private static PreDownloadManager instance;
    private final DownloadStack downloadStack = new DownloadStack();
    private final TaskSaveManager taskSaveManager;
    private MdParseCacher parseCacher;
    private MdPreparser mdPreparser;
    private Parser markdownParser;

    /**
     * Lazily creates the singleton from the application context. A null context throws
     * NullPointerException here.
     */
    public static IPreDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Order matters: taskSaveManager is assigned and the thread started before MSG_INIT is sent,
     * because that message runs on the worker thread and immediately uses taskSaveManager. The
     * Looper is only available once the thread has started.
     */
    private PreDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        if (null == this.context) {
            throw new NullPointerException("context = null");
        }
        handlerThread = new HandlerThread("PreDownloader");
        handlerThread.start();
        taskSaveManager = new TaskSaveManager();
        handler = new Handler(handlerThread.getLooper(), this);
        handler.sendEmptyMessage(MSG_INIT);
        initFilters();
    }

    public Parser getMarkdownParser() {
        return markdownParser;
    }

    /**
     * Idempotent lazy setup. A single MdParseCacher is shared by the parser and the MdPreparser,
     * and repeated calls keep the objects already built.
     */
    public void initMarkdown() {
        if (parseCacher == null) {
            parseCacher = new MdParseCacher(1000);
        }
        if (markdownParser == null) {
            markdownParser = MdParserFactory.createParser(parseCacher);
        }
        if (null == mdPreparser) {
            mdPreparser = new MdPreparser(200L, parseCacher);
        }
    }

    @Override
    public void recordStatistics(String type, Message message) {
        // Statistics are committed only when both a non-empty type and a message are given;
        // otherwise the call is ignored.
        if (!TextUtils.isEmpty(type) && null != message) {
            PreDownloadStatistician.commit(message, type);
        }
    }

    @Override
    public void flush() {
        // Persistence runs on the worker thread, after any MSG_INIT or MSG_DOWNLOAD already queued
        // ahead of it.
        handler.sendEmptyMessage(MSG_FLUSH);
    }

    @Override
    public void accept(Object obj) {
        preDownloadTasks((List<TaskEntity>) obj);
    }

    @Override
    public void preDownloadTasks(List<TaskEntity> unDownloads) {
        if (Lists.isEmpty(unDownloads)) {
            LogUtil.logMessage("[first] load empty unDownloads");
        }
        for (TaskEntity taskEntity : unDownloads) {
            // Each restored TaskEntity gets its own PreDownloadTaskEntityTask, started in list
            // order.
            new PreDownloadTaskEntityTask(taskEntity).execute();
        }
    }


    @Override
    public void updateLastAccessTime(Conversation conversation) {
        // Stores the current wall-clock time in milliseconds under
        // img_pre_download_last_access_time. The map is created when the conversation has none,
        // and other extras already in the map are written back with it.
        if (conversation == null) return;

        Map<String, String> map = conversation.localExtras();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("img_pre_download_last_access_time", String.valueOf(System.currentTimeMillis()));

        conversation.updateLocalExtras(map);
    }

    private static final int MSG_INIT = 1;
    private static final int MSG_DOWNLOAD = 2;
    private static final int MSG_FLUSH = 3;

    /**
     * Runs on the PreDownloader thread. Every message is reported as handled, including unknown
     * what values.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                taskSaveManager.loadTasks(this);
                break;
            case MSG_FLUSH:
                taskSaveManager.flush();
                break;
            case MSG_DOWNLOAD:
                LogUtil.logMessage(StringUtils.concat("[handleMessage] what = ", String.valueOf(msg.what)));
                // Each MSG_DOWNLOAD produces exactly one downloadLast call on the stack.
                downloadStack.downloadLast();
                break;
            default:
        }
        return true;
    }


    private void initFilters() {
        filterChain.addFilter(new ImageMessageFilter());
        filterChain.addFilter(new ConversationMuteFilter());
        filterChain.addFilter(new ConversationActivationFilter());
        filterChain.addFilter(new SenderByMyselfFilter());
        filterChain.addFilter(new RecentPressFilter());
    }

    @Override
    public void onReceive(List<Message> messages) {
        if (Lists.isEmpty(messages)) {
            LogUtil.log("[onReceive] messages empty");
            return;
        }
        // The whole batch is dropped only when the stack size already exceeds the limit, which is
        // 600 by default. With a limit of 600, a size of 601 rejects the batch. A size of 600
        // accepts every message in it, so one batch can grow the stack past the limit.
        if (downloadStack.size() > Config.getDownloadQueueLimit()) {
            LogUtil.logMessage(StringUtils.concat("[onReceive] reach task limit, size = ", String.valueOf(downloadStack.size())));
            return;
        }
        for (Message message : messages) {
            if (null == message) {
                LogUtil.log("[onReceive] message = null");
                continue;
            }
            if (filterChain.matches(message)) {
                continue;
            }
            // Each surviving message gets a task holding the application context, the shared
            // TaskSaveManager and this manager.
            downloadStack.addTask(new PreDownloadMessageTask(context, message, taskSaveManager, this));
        }
        // One MSG_DOWNLOAD is posted per batch whenever the stack is non-empty. This includes a
        // stack holding only tasks from earlier batches.
        if (downloadStack.size() > 0) {
            if (null != handler) {
                handler.sendEmptyMessage(MSG_DOWNLOAD);
            } else {
                LogUtil.log("[onReceive] mHandler = null");
            }
        } else {
            LogUtil.log("[onReceive] size <= 0");
        }
    }

    @Override
    public void release() {
        if (null != handlerThread) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely, available from API 18, lets already-due messages finish before the
                // looper stops. Older versions use quit, which discards all pending messages.
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
            // Queued download triggers are removed so no further downloadLast calls are delivered.
            handler.removeMessages(MSG_DOWNLOAD);
        }
        // Clearing the singleton makes the next getInstance create a new manager with a new
        // thread.
        instance = null;
    }
}
