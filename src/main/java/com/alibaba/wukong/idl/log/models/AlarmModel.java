package com.alibaba.wukong.idl.log.models;

import java.io.Serializable;
import java.util.Map;

/** An alarm as the server takes it: the module, its kind, and what tells of it. */
public class AlarmModel implements Serializable {
    public String moduleName;
    public Integer subtype;
    public Map<String, String> reason;
    /** When the client raised it, in milliseconds. */
    public Long localDate;
}
