/*
 * Keeps the k greatest elements offered so far, with k clamped to 1..1000, in a min-heap whose
 * head is the smallest kept element.
 */
package com.alibaba.android.dingtalkbase.filescan;

import java.util.PriorityQueue;

public class TopKwithPriorityQueue<E extends Comparable> {

    /**
     * 容量
     */
    private final int capacity;
    /**
     * 优先级队列
     */
    private final PriorityQueue<E> queue;

    public TopKwithPriorityQueue(int k) {
        //不过1000个
        this.capacity = Math.min(1000, Math.max(1, k));
        this.queue = new PriorityQueue<>(capacity);
    }

    public void offer(E obj) {
        if (obj == null) {
            return;
        }
        if (queue.size() < capacity) {
            queue.add(obj);
        } else if (obj.compareTo(queue.peek()) > 0) {
            queue.poll();
            queue.add(obj);
        }
    }

    public PriorityQueue<E> getQueue() {
        return queue;
    }
}
