/*
 * String names and values for account tracing: top-level trace keys, a login-step key with its
 * step values, and event names.
 */
package com.alibaba.taurus.account;

public interface AccountConstants {
    interface Trace {
        String authTrace = "auth";
        String dingTenantId = "ding_tenantid";
        String caTrace = "ca";

        interface LoginStep {
            String stepKey = "step";
            String loginLinkStep = "loginLink";
            /**
             * authStep and authTrace share the value "auth", so the value alone does not show
             * which constant produced it.
             */
            String authStep = "auth";
        }

        interface Event {
            String loginEvent = "login";
            String forceLogoutEvent = "force_logout";
            String activeEvent = "active";
            String findPasswordEvent = "find_password";
            String changePasswordEvent = "change_password";
            String forceChangePasswordEvent = "force_change_password";
            String changePhoneEvent = "change_phone";
            String caCertApplyEvent = "ca_cert_apply";
            String caCertDeleteEvent = "ca_cert_delete";
        }
    }
}
