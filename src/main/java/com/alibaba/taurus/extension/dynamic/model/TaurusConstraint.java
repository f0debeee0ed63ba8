/*
 * Pairs a constraint key with a list of string values; both start empty. create stores the given
 * list itself, not a copy.
 */
package com.alibaba.taurus.extension.dynamic.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class TaurusConstraint implements Serializable {
    public String key = "";
    public List<String> value = Collections.emptyList();

    public static TaurusConstraint create(String key, List<String> value) {
        TaurusConstraint taurusConstraint = new TaurusConstraint();
        taurusConstraint.key = key;
        taurusConstraint.value = value;
        return taurusConstraint;
    }
}
