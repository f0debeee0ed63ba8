/*
 * Wraps a login-user reply as a result string, a message and a data object holding an account id,
 * an employee code and a realm id. checkValid on the data object reports whether the two required
 * ids are present.
 */
package com.quatenex.meetingsdk.net.http;

import com.quatenex.meetingsdk.utils.TextUtil2;

public class GetLoginUserBean {

    /**
     * Null until set, so check it before calling checkValid on it.
     */
    public DataBean data;
    public String message;
    /**
     * Kept as a plain String; no value of it is interpreted here.
     */
    public String result;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * A plain holder of the three user ids; checkValid is the only method that adds logic.
     */
    public static class DataBean {

        public String accountId;
        public String employeeCode;
        public String realmId;

        /**
         * A user is valid only when both accountId and employeeCode are non-empty according to
         * TextUtil2.isEmpty. realmId is not checked, so a valid bean may still have an empty
         * realmId.
         */
        public boolean checkValid() {
            if (TextUtil2.isEmpty(accountId)) {
                return false;
            }
            if (TextUtil2.isEmpty(employeeCode)) {
                return false;
            }
            return true;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getEmployeeCode() {
            return employeeCode;
        }

        public String getRealmId() {
            return realmId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public void setRealmId(String realmId) {
            this.realmId = realmId;
        }
    }
}
