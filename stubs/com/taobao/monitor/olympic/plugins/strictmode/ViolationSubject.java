// Stand-in for the Olympic monitor's (APM SDK, not served by any registry) violation subject:
// observers register with a(Observer); the stand-in detects nothing, so no report reaches them.
package com.taobao.monitor.olympic.plugins.strictmode;

import com.taobao.monitor.olympic.ViolationError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViolationSubject {
    private static final ViolationSubject INSTANCE = new ViolationSubject();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static ViolationSubject a() {
        return INSTANCE;
    }

    public void a(Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public interface Observer {
        void a(ViolationError violationError);
    }
}
