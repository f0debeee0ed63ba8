package com.alibaba.wukong;

import java.util.List;

/** The tests' engine callback: keeps what the engine answers, and fails the test on an error. */
public final class Callbacks {

    private Callbacks() {
    }

    public static <T> Callback<T> collect(List<T> results) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                results.add(data);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(T data, int progress) {
            }
        };
    }
}
