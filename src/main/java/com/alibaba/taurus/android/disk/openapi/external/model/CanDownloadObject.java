/*
 * Serializable holder carrying a single flag that says whether downloading is allowed.
 */
package com.alibaba.taurus.android.disk.openapi.external.model;

import java.io.Serializable;

public class CanDownloadObject  implements Serializable {
    public boolean canDownload;
}
