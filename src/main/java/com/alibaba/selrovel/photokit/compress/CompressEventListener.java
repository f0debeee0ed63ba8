package com.alibaba.selrovel.photokit.compress;

import java.util.EnumSet;
import java.util.Set;

/** Gets the compress events of the types it listens to, once registered with the dispatcher. */
public abstract class CompressEventListener {

    private final Set<CompressEventType> listenTypes = EnumSet.noneOf(CompressEventType.class);

    public CompressEventListener(CompressEventType type) {
        addListenType(type);
    }

    public void addListenType(CompressEventType type) {
        if (type != null) {
            synchronized (listenTypes) {
                listenTypes.add(type);
            }
        }
    }

    public boolean isListening(CompressEventType type) {
        synchronized (listenTypes) {
            return listenTypes.contains(type);
        }
    }

    /** Runs on the thread that sent the event. */
    public abstract void exec(CompressEvent event);
}
