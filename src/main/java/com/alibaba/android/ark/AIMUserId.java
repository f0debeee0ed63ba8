package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A user of the engine: id and domain. */
public class AIMUserId implements java.io.Serializable {
    public String uid;
    public String domain;

    public AIMUserId() {
    }

    public AIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AIMUserId)) {
            return false;
        }
        AIMUserId other = (AIMUserId) o;
        return java.util.Objects.equals(uid, other.uid) && java.util.Objects.equals(domain, other.domain);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(uid, domain);
    }

    @Override
    public String toString() {
        return uid + "@" + domain;
    }
}
