/*
 * Account operations contract. Both logins return a wrapped LoginResponse directly, one built from
 * a prepared network request and one from account, password and code, while the account status
 * lookup takes a condition and reports through a callback instead of returning.
 */
package com.alibaba.taurus.account.interfaze.service;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.account.interfaze.condition.AccountObtainCondition;
import com.alibaba.taurus.account.interfaze.model.AccountStatus;

public interface AccountService {

    BaseServiceResponse<LoginResponse> loginByRequest(NetworkRequest networkRequest);

    BaseServiceResponse<LoginResponse> loginByCredentials(String account,String password, String code);

    void fetchAccountStatus(AccountObtainCondition accountObtainCondition, BaseServiceCallBack<AccountStatus> callback);
}
