package com.alibaba.wukong.im;

public class QuerySecretMsgReadStatusObject {
}
