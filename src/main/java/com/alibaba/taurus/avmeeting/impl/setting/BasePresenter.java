/*
 * Empty marker interface that presenter contracts, such as the notification presenter, extend.
 */
package com.alibaba.taurus.avmeeting.impl.setting;

public interface BasePresenter {
}
