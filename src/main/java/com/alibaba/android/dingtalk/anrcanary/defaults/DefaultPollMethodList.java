package com.alibaba.android.dingtalk.anrcanary.defaults;

import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.Arrays;
import java.util.List;

/**
 * The framework methods where a thread waits for work: a thread stopped in one of them is idle,
 * not stuck.
 */
public class DefaultPollMethodList {
    private DefaultPollMethodList() {
    }

    public static List<PollMethod> getList() {
        return Arrays.asList(
                new PollMethod("android.os.MessageQueue", "nativePollOnce"),
                new PollMethod("java.lang.Object", "wait"),
                new PollMethod("java.lang.Thread", "sleep"),
                new PollMethod("sun.misc.Unsafe", "park"),
                new PollMethod("jdk.internal.misc.Unsafe", "park"),
                new PollMethod("libcore.io.Linux", "poll"),
                new PollMethod("libcore.io.Linux", "accept"),
                new PollMethod("libcore.io.Linux", "recvfrom"),
                new PollMethod("android.os.BinderProxy", "transactNative"));
    }
}
