// Stand-in for the maker's Mriver MRAccountUtil: the signed-in user Mriver was given
package com.mpaas.mriver.resource.api.util;

import com.mpaas.mriver.api.integration.Mriver;

public class MRAccountUtil {
    public static String getUserId() {
        return Mriver.getUserId();
    }
}
