/*
 * Serializable holder for one public path string, which is null until assigned.
 */
package com.alibaba.taurus.android.disk.openapi.external.model;

import java.io.Serializable;

public class DownloadObject implements Serializable {
    public String path;
}
