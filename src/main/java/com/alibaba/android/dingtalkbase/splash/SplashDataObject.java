package com.alibaba.android.dingtalkbase.splash;

import java.io.Serializable;

/**
 * One splash screen that a realm (organisation) shows at start; RealmInterface hands the next one
 * out. No caller reads its fields yet.
 */
public class SplashDataObject implements Serializable {
}
