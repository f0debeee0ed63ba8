package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Receives engine logs. */
public interface AIMLogHandler {
    void OnLog(AIMLogLevel level, String content);
}
