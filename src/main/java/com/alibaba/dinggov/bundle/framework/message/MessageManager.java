/*
 * Routes posted messages to registered receivers, either by the message's runtime class or by a
 * plain string name. Both dispatch paths copy the receiver list under its map's lock, wrap each
 * receiver in a PendingPost and pass it to deliver. deliver picks the thread from the mode:
 * inline, the main-looper HandlePoster, the BackgroundPoster queue or the AsyncPoster. Each
 * receiver map is guarded by its own monitor, and the background and async posters start work
 * through getMessageThread.
 */
package com.alibaba.dinggov.bundle.framework.message;

import android.os.Looper;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class MessageManager {

    private static final String THREAD_GROUP = "Framework-MessageManager";

    /**
     * Keyed by exact message class. Lookups use message.getClass(), so a receiver registered for a
     * supertype or interface is not reached by messages of a subclass.
     */
    private final Map<Class<?>, List<MessageReceiver>> receiversByType;

    private final Map<String, List<StringMessageReceiver>> receiversByName;

    private final HandlePoster mainPoster;

    private final BackgroundPoster backgroundPoster;

    private final AsyncPoster asyncPoster;

    private final ExecutorService executor;

    @Deprecated
    public MessageManager(ExecutorService executor) {
        this.receiversByType = new HashMap<>();
        this.receiversByName = new HashMap<>();

        mainPoster = new HandlePoster(this, Looper.getMainLooper(), 100);

        backgroundPoster = new BackgroundPoster(this);

        asyncPoster = new AsyncPoster(this);

        this.executor = executor;
    }

    /**
     * Null arguments are ignored. Registering the same receiver twice for one class keeps a single
     * entry because of the contains check.
     */
    public <T extends Message> void register(Class<T> messageCls, MessageReceiver<T> receiver) {
        if (messageCls == null || receiver == null) {
            return;
        }
        synchronized (receiversByType) {
            List<MessageReceiver> receivers;
            receivers = receiversByType.get(messageCls);
            if (receivers == null) {
                receivers = new CopyOnWriteArrayList<>();
                receiversByType.put(messageCls, receivers);
            }
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public <T extends Message> void unregister(Class<T> messageCls, MessageReceiver<T> receiver) {
        if (messageCls == null || receiver == null) {
            return;
        }
        synchronized (receiversByType) {
            List<MessageReceiver> receivers = receiversByType.get(messageCls);
            if (receivers != null) {
                receivers.remove(receiver);
            }
        }
    }

    public <T extends Message> void post(T message) {
        if (message == null) {
            return;
        }
        dispatch(message);
    }

    /**
     * Returns false when no receiver is registered for the class. The list is copied inside the
     * lock so receivers run outside it and can register or unregister during delivery without
     * changing this round.
     */
    private boolean dispatch(Message message) {
        List<MessageReceiver> receivers;
        synchronized (receiversByType) {
            receivers = receiversByType.get(message.getClass());
            if (receivers == null || receivers.isEmpty()) {
                return false;
            }
            receivers = new ArrayList<>(receivers);
        }
        for (MessageReceiver receiver : receivers) {
            deliver(message.getThreadMode(), PendingPost.create(receiver, message));
        }
        return true;
    }

    /**
     * The caller supplies the thread mode here, since a plain name carries none.
     */
    public void postByName(int threadMode, String name) {
        if (name == null) {
            return;
        }
        dispatchByName(threadMode, name);
    }

    public void registerByName(String name, StringMessageReceiver receiver) {
        if (name == null || receiver == null) {
            return;
        }
        synchronized (receiversByName) {
            List<StringMessageReceiver> receivers;
            receivers = receiversByName.get(name);
            if (receivers == null) {
                receivers = new ArrayList<>();
                receiversByName.put(name, receivers);
            }
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public void unregisterByName(String name, StringMessageReceiver receiver) {
        if (name == null || receiver == null) {
            return;
        }
        synchronized (receiversByName) {
            List<StringMessageReceiver> receivers = receiversByName.get(name);
            if (receivers != null) {
                receivers.remove(receiver);
            }
        }
    }

    private boolean dispatchByName(int threadMode, String name) {
        List<StringMessageReceiver> receivers;
        synchronized (receiversByName) {
            receivers = receiversByName.get(name);
            if (receivers == null || receivers.isEmpty()) {
                return false;
            }
            receivers = new ArrayList<>(receivers);
        }
        for (StringMessageReceiver receiver : receivers) {
            deliver(threadMode, PendingPost.create(receiver, name));
        }
        return true;
    }

    /**
     * isMain compares the main looper with the calling thread's looper, so a thread without a
     * looper counts as not main. For example, a THREAD_MODE_BACKGROUND post made from the main
     * thread is queued on backgroundPoster, while the same post from a worker thread runs at once
     * on that worker.
     */
    private void deliver(int threadMode, PendingPost post) {
        boolean isMain = Looper.getMainLooper() == Looper.myLooper();
        switch (threadMode) {
            case Message.THREAD_MODE_POSTING:
                post.execute();
                break;
            case Message.THREAD_MODE_MAIN:
                if (isMain) {
                    post.execute();
                } else {
                    mainPoster.enqueue(post);
                }
                break;
            case Message.THREAD_MODE_BACKGROUND:
                if (isMain) {
                    backgroundPoster.enqueue(post);
                } else {
                    post.execute();
                }
                break;
            case Message.THREAD_MODE_ASYNC:
                asyncPoster.post(post);
                break;
            // Any value outside 1 to 4, such as 0, behaves like THREAD_MODE_POSTING and runs on
            // the caller's thread.
            default:
                post.execute();
        }
    }

    @Deprecated
    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * On every call, fetches the shared THREAD artifact and sets it to this class's named group
     * with group concurrency 1 and normal priority, before the posters start tasks on it.
     */
    com.alibaba.doraemon.threadpool.Thread getMessageThread() {
        com.alibaba.doraemon.threadpool.Thread threadFactory = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        threadFactory.addThread2Group(THREAD_GROUP);
        threadFactory.setGroupConcurrents(1);
        threadFactory.setPriority(Priority.NORMAL);
        return threadFactory;
    }

    synchronized int getReceiverTypeCount() {
        return receiversByType.size();
    }

}
