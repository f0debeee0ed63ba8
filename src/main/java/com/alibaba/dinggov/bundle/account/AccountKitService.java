/*
 * Declares one availability query, answered as a boxed Boolean.
 */
package com.alibaba.dinggov.bundle.account;

public interface AccountKitService {
    Boolean isAvailable();
}
