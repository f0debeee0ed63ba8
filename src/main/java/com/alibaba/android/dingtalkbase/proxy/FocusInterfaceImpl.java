package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.dingtalk.projection.FocusInterface;

/**
 * The focus (screen projection) interface that RimetDDContext registers. Projecting to a meeting
 * room device is not part of this program, so this stand-in keeps FocusInterface's answers:
 * projection unsupported and not running.
 */
public class FocusInterfaceImpl extends FocusInterface {
}
