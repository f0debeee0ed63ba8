/*
 * Serializable lists of file extensions grouped per document family; each array starts null.
 */
package com.alibaba.taurus.cdocuments.model;

import java.io.Serializable;

public class RemoteDocExtensions implements Serializable {
    public String[] word;
    public String[] excel;
    public String[] ppt;
    public String[] pdf;
    public String[] ofd;
    public String[] txt;
}
