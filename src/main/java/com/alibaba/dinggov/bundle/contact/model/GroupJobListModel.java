/*
 * Serializable group of jobs under one unit, with its code, its name and a mainJob flag.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;
import java.util.List;

public class GroupJobListModel implements Serializable {
    public String unitCode;
    public String unitName;
    public List<Job> jobs;
    public boolean mainJob;

}
