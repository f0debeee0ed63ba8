/*
 * Callback receiving three untyped results together in one onCompletion call.
 */
package com.galteno.baselib.service;

public interface CompletionWithThree {
    void onCompletion(
            Object first,
            Object second,
            Object third);

}
