package com.alibaba.alimeeting.uisdk.model

/** One meeting or member setting sent to the server as its "key" and "val" parameters. */
class ConfigItem(val key: String, val `val`: String)
