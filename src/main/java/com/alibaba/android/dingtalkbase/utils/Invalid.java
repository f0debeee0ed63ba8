/*
 * Shared -1 values, one per numeric type, marking a value as absent or unset.
 */
package com.alibaba.android.dingtalkbase.utils;

/**
 * 无效值
 */
public interface Invalid {
	public static final int INVALID_INT = -1;
	public static final long INVALID_LONG = -1;
	public static final float INVALID_FLOAT = -1;
	public static final double INVALID_DOUBLE = -1;
}
