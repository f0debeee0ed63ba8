/*
 * Holds the option list of a find-password field; options is null until assigned.
 */
package com.alibaba.dinggov.bundle.account.model;

import java.util.ArrayList;

public class FindPswFieldConfig {

    public ArrayList<FindPswConfigOption> options;
}
