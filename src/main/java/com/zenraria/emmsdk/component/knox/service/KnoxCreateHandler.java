/*
 * Base of a chain of responsibility. Each handler is built with a request type, and handlerMessage
 * either processes a message whose creator type equals that type or forwards it to the handler set
 * by setNext. A message that no handler in the chain matches is dropped without notice.
 */
package com.zenraria.emmsdk.component.knox.service;

import android.content.Context;

public abstract class KnoxCreateHandler {

    private KnoxCreateHandler nextHandler;

    private int request = 0;

    public static final String TAG = KnoxCreateHandler.class.getSimpleName();

    /**
     * Request type values; KnoxService links its handlers in this order: safe, knox license,
     * container.
     */
    public static final int safe_license_inject_request = 1;
    public static final int knox_license_inject_request = 2;
    public static final int knox_container_create_request = 3;

    public KnoxCreateHandler(int request) {
        this.request = request;
    }

    public final void handlerMessage(Context context, IKnoxCreator message) {
        if (message.getCreatorType() == request) {
            processCreateRequest(context, message);
        } else {
            if (nextHandler != null) {
                nextHandler.handlerMessage(context, message);
            }
        }
    }

    public void setNext(KnoxCreateHandler handler) {
        this.nextHandler = handler;
    }

    protected abstract void processCreateRequest(Context context, IKnoxCreator message);


}
