package com.alibaba.taurus.traceroute.diagnosis;

import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the business scenes whose passive diagnosis ended, so that a diagnosis the user starts
 * can tell what went on before; bound to the diagnosis service that owns it.
 */
public class InitiativeDetectManager {

    private static final int MAX_BIZ_DATA = 50;

    private DiagnosisService service;
    private final List<DiagnosisPassiveConfig> bizData = new ArrayList<>();

    public void attach(DiagnosisService service) {
        this.service = service;
    }

    public synchronized void injectBizData(DiagnosisPassiveConfig config) {
        if (config == null) {
            return;
        }
        bizData.add(config);
        if (bizData.size() > MAX_BIZ_DATA) {
            bizData.remove(0);
        }
    }

    public synchronized void release() {
        bizData.clear();
        service = null;
    }
}
