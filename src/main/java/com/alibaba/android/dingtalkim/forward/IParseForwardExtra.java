/*
 * Parses custom forward data from a Bundle into a value of type T.
 */
package com.alibaba.android.dingtalkim.forward;

import android.os.Bundle;

/**
 * 解析转发时携带的自定义数据
 */
public interface IParseForwardExtra<T> {
    T parseExtra(Bundle parameters);
}
