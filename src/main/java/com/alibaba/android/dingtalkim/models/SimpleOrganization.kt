/*
 * Mutable pair of organization type and name, both starting empty.
 */
package com.alibaba.android.dingtalkim.models

class SimpleOrganization {
        var type:String = ""
        var orgName:String = ""
}
