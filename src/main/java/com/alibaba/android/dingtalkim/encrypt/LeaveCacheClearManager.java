/*
 * Queues system messages with tag 200 and, at most once per 60 seconds, clears the image memory
 * cache, then on a background thread the image and audio disk caches and the encrypted file cache.
 * Queued messages are taken oldest first; one taken within a minute of the last clear is dropped
 * with a trace log, not delayed. The clearing flag, set under the lock and reset by the background
 * thread, lets only one clear run at a time, and when a clear finishes the thread pulls the next
 * queued message.
 */
package com.alibaba.android.dingtalkim.encrypt;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

import java.util.LinkedList;

/**
 * 收到离开相关的系统消息时执行缓存清理
 */
public class LeaveCacheClearManager {

    /**
     * A message taken 60 000 ms or less after the previous clear is discarded, since the check
     * uses <=.
     */
    private static final long minClearIntervalMillis = 60 * 1000;

    private static final String TRACE_TAG = "Leave";
    private static volatile LeaveCacheClearManager instance;
    private final Object lock = new Object();
    private boolean clearing;
    /**
     * Starts at 0, so the first qualifying message always passes the interval check.
     */
    private long lastClearTime; // 上次清理时间
    private final LinkedList<Message> pendingMessages = new LinkedList<Message>(); // 待清理列表

    private LeaveCacheClearManager() {
    }

    public static LeaveCacheClearManager getInstance() {
        if (instance == null) {
            synchronized (LeaveCacheClearManager.class) {
                if (instance == null) {
                    instance = new LeaveCacheClearManager();
                }
            }
        }
        return instance;
    }

    /**
     * 入列待清理
     */
    public void enqueueMessage(Message message) {
        if (pendingMessages == null) return;
        if (message == null) return;
        // Only system-created messages with tag 200 trigger a clear; all others are ignored.
        if(message.creatorType() != Message.CreatorType.SYSTEM) return;
        if(message.tag() != 200L) return;
        synchronized (lock) {
            pendingMessages.add(message);
        }
        // Called outside the lock because processNextClear takes the same lock itself.
        processNextClear();
    }

    /**
     * 排队处理下一个
     */
    private void processNextClear() {
        synchronized (lock) {
            if (clearing) return; // 清理中...
            if (pendingMessages == null) return;
            if (pendingMessages.size() <= 0) return;
            Message message = pendingMessages.pollFirst(); // 头部优先执行
            long now = AndTools.currentTimeMillis();
            // Example: lastClearTime 1 000 000 and now 1 050 000 give a diff of 50 000, not above
            // 60 000, so this message is dropped.
            if (message == null || now - lastClearTime <= minClearIntervalMillis) {
                TraceUtils.logTraceError(TRACE_TAG, null, StringUtils.concat("leavecache discard diff", String.valueOf(now - lastClearTime), " cid:", message == null || message.conversation() == null ? "null" : message.conversation().conversationId()));
                // Recurses under the reentrant lock to drop stale messages one after another, so a
                // burst within a minute of a clear is discarded until the queue empties or one
                // passes.
                processNextClear();
                return;
            }
            TraceUtils.logTraceError(TRACE_TAG, null, "leavecache start=" + now);

            // Set before clearing starts so later calls return early until the background work
            // resets it.
            clearing = true;
            lastClearTime = now;

            clearCaches();
        }
    }

    /**
     * 清理图片、音频及加密文件缓存
     */
    private void clearCaches() {
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageMagician.clearMemoryCache(0L);
        TraceUtils.logTraceError(TRACE_TAG, null, "leavecache remove image cache");
        // Disk and encrypted-file clearing run off the caller's thread; only the memory clear
        // above runs while the lock is held.
        AndTools.newThread("clear_cache", 1).start(new Runnable() {
            @Override
            public void run() {
                TraceUtils.logTraceError(TRACE_TAG, null, "leavecache remove async start");
                imageMagician.clearDiskCache();
                AudioMagician audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
                audioMagician.clearDiskCache();
                TraceUtils.logTraceError(TRACE_TAG, null, "leavecache remove space cache");
                // 清理加密文件的缓存
                SpaceInterface.getInterfaceImpl().deleteEncryptFileCache();
                TraceUtils.logTraceError(TRACE_TAG, null, "leavecache remove async end");
                // Resetting the flag before processNextClear lets messages queued during the clear
                // be examined; they are compared with the lastClearTime this run recorded.
                clearing = false;
                processNextClear();
            }
        });
    }
}
