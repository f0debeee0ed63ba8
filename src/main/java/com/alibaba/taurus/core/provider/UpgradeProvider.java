package com.alibaba.taurus.core.provider;

import androidx.core.content.FileProvider;

/**
 * 独立的 FileProvider 子类，用于单独声明升级相关的 provider
 */
public class UpgradeProvider extends FileProvider {

}
