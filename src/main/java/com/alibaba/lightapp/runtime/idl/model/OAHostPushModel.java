package com.alibaba.lightapp.runtime.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * A message of the "oaHostPush" sync channel: a value pushed for a light app's domain under a
 * name (an attendance check-in result, as JSON), and the apps that it is meant for.
 */
public class OAHostPushModel implements Marshal {

    @FieldId(1)
    public String domain;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public String value;

    @FieldId(4)
    public List<String> appIds;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                domain = (String) o;
                break;
            case 2:
                name = (String) o;
                break;
            case 3:
                value = (String) o;
                break;
            case 4:
                appIds = (List<String>) o;
                break;
        }
    }

    @Override
    public String toString() {
        return "OAHostPushModel{domain=" + domain + ", name=" + name + ", appIds=" + appIds + "}";
    }
}
