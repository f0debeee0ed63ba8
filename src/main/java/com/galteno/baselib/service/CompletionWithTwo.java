/*
 * Callback receiving two untyped results in one onCompletion call.
 */
package com.galteno.baselib.service;

public interface CompletionWithTwo {
    void onCompletion(Object first, Object second);
}
