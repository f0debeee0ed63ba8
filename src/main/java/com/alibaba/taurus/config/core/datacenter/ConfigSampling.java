/*
 * Plain data holder for an integer range list and black and white string lists.
 */
package com.alibaba.taurus.config.core.datacenter;

import java.util.List;

public class ConfigSampling {
    public List<Integer> range;
    public List<String> black;
    public List<String> white;
}
