/*
 * Builds display strings by joining organization names with "-", starting either at a given org
 * code or at the first GOV_UNIT, and running to the end of the list.
 */
package com.alibaba.taurus.user.kit.utils;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.List;

public class OrgLineHelper {
    /**
     * A null or empty list gives "". If topCode is null or matches no code, the join starts at
     * index 0. For [A(a), B(b), C(c)] with topCode "b", the result is "B-C".
     */
    public static String getOrgPathFromCode(List<Organization> organizations, String topCode){
        if (organizations == null || organizations.size() == 0) {
            return "";
        }
        int count = organizations.size();
        int firstIndex = 0;

        for (int i = 0; i < count; i++) {
            if (topCode != null && topCode.equals(organizations.get(i).getCode())) {
                firstIndex = i;
                break;
            }
        }
        int index = firstIndex;
        StringBuilder stringBuilder = new StringBuilder();
        while (index < count) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append("-");
            }
            stringBuilder.append(organizations.get(index).getName());
            index++;
        }
        return stringBuilder.toString();

    }
    /**
     * The list must not be null, since it is iterated directly. Names are joined from the first
     * GOV_UNIT onward, and every later entry is included whatever its type. For [T, U, D], where U
     * is a unit, the result is "U-D". With no unit, the result is "".
     */
    public static String getUnitPathName(List<Organization> organizations){
        boolean isOrg = false;
        StringBuilder stringBuilder = new StringBuilder();
        for (Organization current : organizations) {
            if ("GOV_UNIT".equals(current.type)) {
                isOrg = true;
            }
            if (isOrg) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("-");
                }
                stringBuilder.append(current.getName());
            }
        }
        if(stringBuilder.length() > 0){
            return stringBuilder.toString();
        }
      return "";
    }

}
