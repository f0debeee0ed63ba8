package com.selrovel.protocol.core;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** The id of a request: unique within this install, and the same in its response. */
public final class MessageID {

    private static final String PREFIX = UUID.randomUUID().toString().substring(0, 8);
    private static final AtomicLong sSequence = new AtomicLong();

    private final String mId;

    private MessageID(String id) {
        mId = id;
    }

    public static String genMid() {
        return PREFIX + "-" + sSequence.incrementAndGet();
    }

    public static MessageID newMid() {
        return new MessageID(genMid());
    }

    public static MessageID newMid(String id) {
        return new MessageID(id);
    }

    /** The id that a request id names; the text itself, as ids are written plain. */
    public static String getId(String requestId) {
        return requestId;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mId;
    }
}
