/*
 * Describes one password change request that can only be built through Builder, because the
 * constructor is private. Builder collects the fields, and build checks the type and the fields
 * that type needs, throwing RuntimeException when they are missing, so every instance has passed
 * those checks. The class has getters but no setters, so an instance does not change after build.
 */
package com.alibaba.dinggov.bundle.account.model;

import com.alibaba.dinggov.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangePassword {
    private String code;
    private String newPwd;
    private String oldPwd;
    private String type;
    private String namespace;
    private String account;
    private String name;

    private ChangePassword(Builder builder) {
        code = builder.code;
        newPwd = builder.newPwd;
        oldPwd = builder.oldPwd;
        type = builder.type;
        account = builder.account;
        name = builder.name;
        namespace = builder.namespace;
    }

    public String getCode() {
        return code;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getType() {
        return type;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Source-only marker for the allowed type strings; FIRST_LOGIN_FORCE_CHANGE carries the text
     * "FIRST_LOGIN_CHANGE", not its own name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String CHANGE_BY_OLD_PASSWORD = "CHANGE_BY_OLD_PASSWORD";

        String RESET_BY_SMS = "RESET_BY_SMS";

        String FIRST_LOGIN_FORCE_CHANGE = "FIRST_LOGIN_CHANGE";
    }

    public static class Builder {
        private String code;
        private String newPwd;
        private String oldPwd;
        private String type;
        /**
         * Builder has no setter for namespace, so every built ChangePassword carries "local".
         */
        private String namespace = "local";
        private String account;
        private String name;

        public Builder setOldPwd(String oldPwd) {
            this.oldPwd = oldPwd;
            return this;
        }

        public Builder setNewPwd(String newPwd) {
            this.newPwd = newPwd;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setType(@Type String type) {
            this.type = type;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * equals is called on the constants, so a null type returns false here instead of
         * throwing.
         */
        private boolean isValidType() {
            return Type.CHANGE_BY_OLD_PASSWORD.equals(type) || Type.RESET_BY_SMS.equals(type) || Type.FIRST_LOGIN_FORCE_CHANGE.equals(type);
        }

        public ChangePassword build() {
            // This check runs before the switch, which would throw NullPointerException on a null
            // type, so an unset type fails with this message instead.
            if (!isValidType()) {
                throw new RuntimeException("change password type must be valid");
            }
            // Each type needs its own fields: RESET_BY_SMS needs newPwd, code, account and name;
            // CHANGE_BY_OLD_PASSWORD needs oldPwd and newPwd; FIRST_LOGIN_FORCE_CHANGE needs
            // oldPwd, newPwd and account. For example, RESET_BY_SMS with an empty name throws
            // "params is not enough".
            switch (type) {
                case Type.RESET_BY_SMS:
                    if (StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(code) || StringUtil.isEmpty(account) || StringUtil.isEmpty(name)) {
                        throw new RuntimeException("params is not enough");
                    }
                    break;
                case Type.CHANGE_BY_OLD_PASSWORD:
                    if (StringUtil.isEmpty(oldPwd) || StringUtil.isEmpty(newPwd)) {
                        throw new RuntimeException("old password and new password must not empty");
                    }
                    break;
                case Type.FIRST_LOGIN_FORCE_CHANGE:
                    if (StringUtil.isEmpty(oldPwd) || StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(account)) {
                        throw new RuntimeException("params is not enough");
                    }
                    break;
            }
            return new ChangePassword(this);
        }
    }
}
