package com.alibaba.laiwang.tide.share.business;

/** What is shared through a share unit: its callers hand it on without reading it. */
public class ShareInfo {
}
