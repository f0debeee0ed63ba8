package com.alibaba.android.dingtalkbase.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/** Requests queued for one batch RPC, as the interactive card data source queues card requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RpcCombineManagerTest {

    @Test
    public void aRequestLeftOutOfTheBatchResultIsStillAnswered() {
        Doraemon.init(RuntimeEnvironment.getApplication()); // as the start does; the manager traces each batch
        RpcCombineManager<String, String> manager = new RpcCombineManager<>(16, 100, true);
        manager.setCombineCallback((requests, callback) -> {
            Map<String, String> result = new HashMap<>();
            result.put("a", "card a"); // the server has no card for "b"
            callback.onSuccess(result);
        });
        Map<String, String> answers = new TreeMap<>();
        manager.enqueue("a", answerInto(answers, "a"));
        manager.enqueue("b", answerInto(answers, "b"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("{a=card a, b=null}", answers.toString());
    }

    private static Callback<String> answerInto(Map<String, String> answers, String request) {
        return new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                answers.put(request, data);
            }

            @Override
            public void onException(String code, String reason) {
                answers.put(request, "error " + code);
            }

            @Override
            public void onProgress(String data, int progress) {
            }
        };
    }
}
