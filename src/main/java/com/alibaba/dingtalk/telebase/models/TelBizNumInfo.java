package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;

/**
 * The business number that a conference record was dialled through. No field of it is read yet.
 */
public class TelBizNumInfo implements Serializable {
}
