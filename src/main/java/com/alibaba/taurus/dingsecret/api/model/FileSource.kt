package com.alibaba.taurus.dingsecret.api.model

/**
 * 原文是放在文件中的
 */
class FileSource(val srcPath: String, val tarPath: String) : SecretSource
