package com.alibaba.dinggov.bundle.framework.message;

/** One delivery waiting to run: a message for a typed receiver, or a name for a name receiver. */
final class PendingPost {
    private final MessageReceiver<Message> receiver;
    private final Message message;
    private final StringMessageReceiver nameReceiver;
    private final String name;

    private PendingPost(MessageReceiver<Message> receiver, Message message, StringMessageReceiver nameReceiver, String name) {
        this.receiver = receiver;
        this.message = message;
        this.nameReceiver = nameReceiver;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    static PendingPost create(MessageReceiver<?> receiver, Message message) {
        return new PendingPost((MessageReceiver<Message>) receiver, message, null, null);
    }

    static PendingPost create(StringMessageReceiver receiver, String name) {
        return new PendingPost(null, null, receiver, name);
    }

    /** Hands the message or name to its receiver on the calling thread. */
    void execute() {
        if (receiver != null) {
            receiver.onMessage(message);
        } else if (nameReceiver != null) {
            nameReceiver.onMessage(name);
        }
    }
}
