package com.alibaba.selrovel.photokit.compress;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each compress event to the registered listeners of its type. */
public final class CompressEventDispatcher implements Observer {

    private static final CompressEventDispatcher INSTANCE = new CompressEventDispatcher();

    private final List<CompressEventListener> listeners = new CopyOnWriteArrayList<>();

    private CompressEventDispatcher() {
    }

    public static CompressEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(CompressEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(CompressEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof CompressEvent)) {
            return;
        }
        CompressEvent event = (CompressEvent) observable;
        for (CompressEventListener listener : listeners) {
            if (listener.isListening(event.getType())) {
                listener.exec(event);
            }
        }
    }
}
