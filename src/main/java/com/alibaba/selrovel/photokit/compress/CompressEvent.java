/*
 * Builds a compression event that announces itself on construction. The shared dispatcher is
 * registered as an observer and notified at once, on the constructing thread.
 */
package com.alibaba.selrovel.photokit.compress;

import java.util.Observable;

/**
 * 图片压缩事件
 */
public class CompressEvent extends Observable {
    private CompressedObject object;
    private CompressEventType type;

    public CompressEvent(CompressedObject object) {
        this(object, CompressEventType.START);
    }

    public CompressEvent(CompressedObject object, CompressEventType eventType) {
        super();
        this.object = object;
        this.type = eventType;
        // Runs after both fields are set, so the dispatcher can read the type. It receives the
        // object as the argument and this event as the observable.
        notifyDispatcher();
    }

    public CompressedObject getObject() {
        return object;
    }

    public CompressEventType getType() {
        return type;
    }

    private void notifyDispatcher() {
        super.addObserver(CompressEventDispatcher.getInstance());
        super.setChanged();
        super.notifyObservers(object);
    }
}
