package com.alibaba.android.dingtalk.doc.object;

import java.util.List;
import java.util.Map;

/**
 * Sends files of a space as messages to the given conversations, with extension values on each
 * message; syncSend waits for the send to finish before answering.
 */
public class SendFileObject {
    public List<String> cids;
    public List<DentryObject> files;
    public Map<String, String> msgExtension;
    public boolean syncSend;
}
