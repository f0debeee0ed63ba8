package com.alibaba.android.ark;

/** Where the engine hands trace points of message flows. */
public class AIMTraceService {
    private volatile AIMTraceListener listener;

    public void RegisterTraceListener(AIMTraceListener listener) {
        this.listener = listener;
    }
}
