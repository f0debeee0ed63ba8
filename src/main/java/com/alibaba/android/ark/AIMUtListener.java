package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Receives usage reports. */
public interface AIMUtListener {
    void OnSuccessReport(String module, String point, HashMap<String, String> args);

    void OnCountReport(String module, String point, double errorCode, HashMap<String, String> args);
}
