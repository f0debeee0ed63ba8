package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Receives usage reports. */
public interface AIMUtListener {
    void OnSuccessReport(String module, String point, HashMap<String, String> args);

    void OnFailReport(String module, String point, int errorCode, String errorMsg, HashMap<String, String> args);

    void OnCountReport(String module, String point, double errorCode, HashMap<String, String> args);

    void OnStatReport(String module, String point, HashMap<String, String> dimensionValues,
            HashMap<String, Double> measureValues);

    void OnStatRegister(String module, String point, ArrayList<String> measures, ArrayList<String> dimensions);
}
