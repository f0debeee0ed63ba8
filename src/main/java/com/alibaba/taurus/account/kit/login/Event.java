package com.alibaba.taurus.account.kit.login;

/**
 * Used as a wrapper for data that is exposed via a ViewModel, supporting a single send among multiple consumers.
 * <p>
 * ViewModel data一次只能被一个消费者消费（也就是，多个消费者场景下，只有一个消费者可以得到通知）
 * <p>
 * 需要多个消费者通知的ViewModel数据，不适用
 */
public class Event<T> {


    private boolean handled = false;
    private final T content;

    public Event(T content) {

        this.content = content;
    }


    /**
     * Returns the content on the first call only, and null afterwards, so just one consumer acts
     * on it.
     */
    public T getContentIfNotHandled() {

        if (handled) {

            return null;
        } else {

            this.handled = true;

            return content;
        }
    }


    /**
     * Returns the content whether or not it was already handled.
     */
    public T peekContent() {
        return content;
    }
}
