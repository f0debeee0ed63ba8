package com.alibaba.android.rimet.realm.strategy;

import java.io.Serializable;

/** An exclusive-realm strategy for one hook: its type, and for type 1 whether the item is hidden. */
public class StrategyAction implements Serializable {
    public int strategyType;
    public boolean hidden;
}
