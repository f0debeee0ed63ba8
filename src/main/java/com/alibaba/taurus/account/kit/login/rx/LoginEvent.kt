/*
 * Wraps one RxLoginModel as the content of the generic Event type.
 */
package com.alibaba.taurus.account.kit.login.rx

import com.alibaba.taurus.account.kit.login.Event

class LoginEvent(content: RxLoginModel) : Event<RxLoginModel>(content)
