/*
 * The login kinds a LoginRouter is built with and exposes as type.
 */
package com.alibaba.taurus.account.kit.login.model

enum class LoginType {
    REF,
    CUSTOM_H5,
    CUSTOM,
    CA,
    FACE,
}
