package com.alibaba.android.dingtalkim.topic.service;

/** The same topic service at the server's optimized path (/r/GroupConvTopicOpt/...). */
public interface GroupConvTopicOptService extends GroupConvTopicService {
}
