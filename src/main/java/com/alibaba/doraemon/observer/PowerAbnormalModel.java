package com.alibaba.doraemon.observer;

import java.util.List;

/** One power event that the health statistics hand to the observers. */
public class PowerAbnormalModel {
    public String module;
    public String monitorPoint;
    public String arg;
    public double value;
    public List<String> uris;
}
