/*
 * Serializable plain holder pairing a name with a code, both public fields.
 */
package com.alibaba.taurus.vip.model;

import java.io.Serializable;

public class VipInfo implements Serializable {

    public String name;//名称
    public String code;//代码
}
