package com.alibaba.doraemon.image.memory.references;

/** Frees a resource that a pooled reference held. */
public interface ResourceReleaser<T> {
    void release(T value);
}
