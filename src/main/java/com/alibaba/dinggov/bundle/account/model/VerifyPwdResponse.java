/*
 * Password check result holding a boolean outcome and a flow ticket string.
 */
package com.alibaba.dinggov.bundle.account.model;

public class VerifyPwdResponse {

   public boolean result ;

   public String  flowTicket;
}
