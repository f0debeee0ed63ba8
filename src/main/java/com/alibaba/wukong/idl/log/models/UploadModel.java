package com.alibaba.wukong.idl.log.models;

import java.io.Serializable;
import java.util.Map;

/**
 * An uploaded client log as the server takes it: the file's media id, when it was sent, whether
 * it is zipped, and the callback's kind and params.
 */
public class UploadModel implements Serializable {
    public String mediaId;
    public Long timestamp;
    public Integer zip;
    public Integer callbackType;
    public Map<String, String> callbackParams;
}
