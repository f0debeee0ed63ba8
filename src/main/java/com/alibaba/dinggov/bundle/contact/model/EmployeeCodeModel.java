/*
 * Pairs an account id with an employee code; it has no behavior.
 */
package com.alibaba.dinggov.bundle.contact.model;

public class EmployeeCodeModel {

    public String accountId;
    public String employeeCode;
}
