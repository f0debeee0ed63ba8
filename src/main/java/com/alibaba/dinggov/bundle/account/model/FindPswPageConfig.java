/*
 * Top of the find-password page config, wrapping a single FindPswFieldConfig.
 */
package com.alibaba.dinggov.bundle.account.model;

public class FindPswPageConfig {

    public FindPswFieldConfig fieldConfig;
}
