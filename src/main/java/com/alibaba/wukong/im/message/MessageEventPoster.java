/*
 * Sends message events to two static listener registries. MessageListener gets add, remove, change
 * and list events. MessageChangeListener gets read, mention-version, send-status, recall, shield,
 * upload, decrypt, extension and other attribute changes. Each post method checks its input on the
 * calling thread, returning silently on null or empty input. It then hands a Runnable to
 * CallbackUtils.runOnUiThread, and the listeners are called inside that Runnable. Single-message
 * posts first wrap the message in a new one-element list. Registration is synchronized, and both
 * lists are CopyOnWriteArrayList, so a listener may register or unregister during dispatch without
 * breaking the loop.
 */
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.AbsMessageListener;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.VoiceTranslateData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageEventPoster {
    /**
     * The private constructor leaves only the static methods for use.
     */
    private MessageEventPoster() {
    }

    /**
     * A for-each over a CopyOnWriteArrayList walks a snapshot taken when the loop starts. A
     * listener removed during dispatch still gets the current event, and one added during dispatch
     * waits for the next event.
     */
    private static final List<MessageListener> messageListeners = new CopyOnWriteArrayList<MessageListener>();
    private static final List<MessageChangeListener> messageChangeListeners = new CopyOnWriteArrayList<MessageChangeListener>();

    /**
     * A null listener is ignored. Nothing checks for duplicates, so registering the same listener
     * twice makes it receive each event twice.
     */
    public synchronized static void addMessageListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        messageListeners.add(listener);
    }

    public synchronized static void removeMessageListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        // Removes only the first equal entry, so a listener registered twice stays registered
        // once.
        messageListeners.remove(listener);
    }

    /**
     * Reported as DataType.NORMAL, the same type postAddedMessages uses.
     */
    public static void postAddedMessage(final Message message) {
        if (message == null) {
            return;
        }
        // The list is built before posting, so the Runnable captures the list rather than the bare
        // message.
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onAdded(messages, MessageListener.DataType.NORMAL);
                }
            }
        });
    }

    /**
     * Only listeners that are AbsMessageListener instances are called; others are skipped.
     */
    public static void postListMessages(final Collection<? extends Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    // Each listener gets its own copy, made when the Runnable runs. Changes to the
                    // caller's collection after posting but before dispatch are therefore visible,
                    // and one listener changing its copy cannot affect another.
                    if (listener instanceof AbsMessageListener) {
                        ((AbsMessageListener) listener).onListMessage(new ArrayList<Message>(messages));
                    }
                }
            }
        });
    }

    /**
     * Shorthand for postAddedMessagesOfType with DataType.NORMAL.
     */
    public static void postAddedMessages(final ArrayList<Message> messages) {
        postAddedMessagesOfType(messages, MessageListener.DataType.NORMAL);
    }

    /**
     * The type goes to every listener unchanged and is not checked for null.
     */
    public static void postAddedMessagesOfType(final ArrayList<Message> messages,
                                               final MessageListener.DataType type) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    // Every listener receives the same list instance, and the caller still holds
                    // it. A change made by one listener, or by the caller before dispatch, is seen
                    // by every listener that runs after it.
                    listener.onAdded(messages, type);
                }
            }
        });
    }

    /**
     * Single-message form of postRemovedMessages with the same dispatch.
     */
    public static void postRemovedMessage(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onRemoved(messages);
                }
            }
        });
    }

    public static void postRemovedMessages(final ArrayList<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onRemoved(messages);
                }
            }
        });
    }

    public static void postChangedMessage(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onChanged(messages);
                }
            }
        });
    }

    /**
     * Same dispatch pattern as postRemovedMessages, but each listener's onChanged is called.
     */
    public static void postChangedMessages(final ArrayList<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : messageListeners) {
                    listener.onChanged(messages);
                }
            }
        });
    }

    /**
     * Goes to MessageChangeListener, not MessageListener, and passes the caller's id list through
     * without copying it.
     */
    public static void postRead(final List<Long> messageIds) {
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onRead(messageIds);
                }
            }
        });
    }

    /**
     * Only positive versions are posted. A version of 0 or -1 produces no callback.
     */
    public static void postAtVersionChange(final long version) {
        if (version <= 0) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onAtVersionChange(version);
                }
            }
        });
    }

    /**
     * Uses the same positive-version rule as postAtVersionChange, but calls onAtListClearChange.
     */
    public static void postAtListClearChange(final long version) {
        if (version <= 0) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onAtListClearChange(version);
                }
            }
        });
    }

    /**
     * Only the message is checked. A null data value is passed to the listeners as is.
     */
    public static void postVoiceTranslate(final Message message, final VoiceTranslateData data) {
        if (message == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onVoiceTranslateEvent(message, data);
                }
            }
        });
    }

    /**
     * Builds a mutable ArrayList so a single message can go to the same listener methods as the
     * batch posts, and to the ArrayList-typed methods such as postRecallStatusChanged.
     */
    private static ArrayList<Message> toSingletonList(Message message) {
        ArrayList<Message> messages = new ArrayList<Message>();
        messages.add(message);
        return messages;
    }

    /**
     * Mirrors addMessageListener for the change registry: null is ignored and duplicates are kept.
     */
    public synchronized static void addMessageChangeListener(MessageChangeListener listener) {
        if (listener == null) {
            return;
        }
        messageChangeListeners.add(listener);
    }

    /**
     * Removes the first equal entry only.
     */
    public synchronized static void removeMessageChangeListener(MessageChangeListener listener) {
        if (listener == null) {
            return;
        }
        messageChangeListeners.remove(listener);
    }

    /**
     * Wraps one message and calls each listener's onSendStatusChanged, the same callback
     * postSendStatusChangedMessages uses for a batch.
     */
    public static void postSendStatusChangedMessage(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onSendStatusChanged(messages);
                }
            }
        });
    }

    public static void postSendStatusChangedMessages(final ArrayList<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onSendStatusChanged(messages);
                }
            }
        });
    }

    /**
     * Each call allocates its own list and Runnable. Repeated progress updates for one message are
     * not merged, so each becomes its own callback.
     */
    public static void postUploadProgress(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onUploadProgress(messages);
                }
            }
        });
    }

    /**
     * Wraps the message and delegates, so single and batch recall events share one dispatch path.
     * The batch method's empty check always passes for the one-element list.
     */
    public static void postRecallStatusChangedMessage(final Message message) {
        if (message == null) {
            return;
        }
        postRecallStatusChanged(toSingletonList(message));
    }

    public static void postRecallStatusChanged(final ArrayList<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onRecallStatusChanged(messages);
                }
            }
        });
    }

    /**
     * Same delegation as postRecallStatusChangedMessage, routed to postShieldStatusChanged.
     */
    public static void postShieldStatusChangedMessage(final Message message) {
        if (message == null) {
            return;
        }
        postShieldStatusChanged(toSingletonList(message));
    }

    public static void postShieldStatusChanged(final ArrayList<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onShieldStatusChanged(messages);
                }
            }
        });
    }

    /**
     * Reports one message to each listener's onReadStatusChanged inside a new one-element list.
     */
    public static void postReadStatusChangedMessage(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onReadStatusChanged(messages);
                }
            }
        });
    }

    /**
     * Accepts only a batch. An empty or null list is dropped before any Runnable is posted.
     */
    public static void postReceiverMessageStatusChanged(final ArrayList<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onReceiverMessageStatusChanged(messages);
                }
            }
        });
    }

    /**
     * Wraps one message and calls each listener's onDecryptStatusChanged.
     */
    public static void postDecryptStatusChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onDecryptStatusChanged(messages);
                }
            }
        });
    }

    /**
     * Uses onLocalExtensionChanged, a separate callback from the onExtensionChanged that
     * postExtensionChanged calls.
     */
    public static void postLocalExtensionChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onLocalExtensionChanged(messages);
                }
            }
        });
    }

    public static void postExtensionChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onExtensionChanged(messages);
                }
            }
        });
    }

    /**
     * Wraps one message and calls each listener's onMessageContentChanged.
     */
    public static void postMessageContentChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onMessageContentChanged(messages);
                }
            }
        });
    }

    /**
     * Wraps one message and calls each listener's onPrivateTagChanged.
     */
    public static void postPrivateTagChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onPrivateTagChanged(messages);
                }
            }
        });
    }

    /**
     * Wraps one message and calls each listener's onPrivateExtensionChanged.
     */
    public static void postPrivateExtensionChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onPrivateExtensionChanged(messages);
                }
            }
        });
    }

    /**
     * Reports one message's mention status. This is separate from postAtVersionChange, which
     * carries only a version number.
     */
    public static void postAtStatusChanged(final Message message) {
        if (message == null) {
            return;
        }
        final ArrayList<Message> messages = toSingletonList(message);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MessageChangeListener listener : messageChangeListeners) {
                    listener.onAtStatusChanged(messages);
                }
            }
        });
    }
}
