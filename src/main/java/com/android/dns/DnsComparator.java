/*
 * Orders DNS records by the rank of the server type that produced them, placing null records last.
 */
package com.android.dns;

import com.android.dns.rpc.DnsServerType;
import com.android.dns.rpc.model.DnsIpModel;

import java.util.Comparator;

public class DnsComparator implements Comparator {
    public static final DnsComparator INSTANCE = new DnsComparator();

    @Override
    public int compare(Object o1, Object o2) {
        return compareByType((DnsIpModel) o1, (DnsIpModel) o2);
    }

    public int compareByType(DnsIpModel model1, DnsIpModel model2) {
        if (model1 == null) {
            return 1;
        }

        if (model2 == null) {
            return -1;
        }

        // The same instance, or the same server type, compares equal, so a stable sort keeps the
        // original order within one type.
        if (model1 == model2) {
            return 0;
        }

        DnsServerType type1 = model1.getServerType();
        DnsServerType type2 = model2.getServerType();

        if (type1 == type2) {
            return 0;
        }

        // The lower order sorts first; for example, orders 0 and 3 give -1.
        int compare1 = type1.getOrder();
        int compare2 = type2.getOrder();
        if (compare1 < compare2) {
            return -1;
        } else if (compare1 > compare2) {
            return 1;
        } else {
            return 0;
        }
    }
}
