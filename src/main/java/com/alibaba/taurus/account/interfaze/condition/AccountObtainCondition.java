/*
 * Carries an account and a name as one query value. The nested Builder collects both through
 * chainable setters, and build copies them into a new instance that exposes only getters.
 */
package com.alibaba.taurus.account.interfaze.condition;

public class AccountObtainCondition {
    
    private String account;

    private String name;

    /**
     * Private, so instances come only from Builder.build; a field never set on the builder stays
     * null.
     */
    private AccountObtainCondition(Builder builder) {
        this.account = builder.account;
        this.name = builder.name;

    }

    public String getAccount() {
        return account;
    }
    public String getName() {
        return name;
    }

    public static class Builder {
        
        private String account;
  
        private String name;
  
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public AccountObtainCondition build() {
            return new AccountObtainCondition(this);
        }
  
    }

}
