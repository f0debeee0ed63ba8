package com.alibaba.doraemon.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each power event of the health statistics to every registered observer. */
public class HealthMonitorObserver {
    private static final HealthMonitorObserver INSTANCE = new HealthMonitorObserver();

    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public interface Observer {
        void onPowerAbnormal(PowerAbnormalModel model);
    }

    public static HealthMonitorObserver getInstance() {
        return INSTANCE;
    }

    public void registerObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyAbnormalPower(PowerAbnormalModel model) {
        for (Observer observer : observers) {
            observer.onPowerAbnormal(model);
        }
    }
}
