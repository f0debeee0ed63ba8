/*
 * Holds one API name and whether it passed authorization. The copy constructor copies both fields,
 * and equals compares both, treating a null name as unequal even to another null name.
 */
package com.alibaba.android.rimet.extension.openapi.auth.model;

import java.io.Serializable;

/**
 * Api授权信息
 */
public class ApiAuthInfo implements Serializable {
    public String name;
    public boolean validateResult;

    public ApiAuthInfo() {
    }

    public ApiAuthInfo(String name, boolean validateResult) {
        this.name = name;
        this.validateResult = validateResult;
    }

    public ApiAuthInfo(ApiAuthInfo apiAuthInfo) {
        this.name = apiAuthInfo.name;
        this.validateResult = apiAuthInfo.validateResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        ApiAuthInfo that = (ApiAuthInfo) o;

        // Example: two distinct instances with null names and equal results are unequal; only the
        // same instance matches.
        return validateResult == that.validateResult && this.name != null && this.name.equals(that.name);
    }
}
