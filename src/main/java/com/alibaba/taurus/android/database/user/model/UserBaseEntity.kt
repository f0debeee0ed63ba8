/*
 * Plain user record with a non-null name and numeric id; all other fields are nullable.
 */
package com.alibaba.taurus.android.database.user.model

class UserBaseEntity {
    var name: String = ""

    var id: Long = 0
    var avatar: String? = null
    var email: String? = null
    var phone: String? = null
    var department: String? = null
    var title: String? = null
    var workNo: String? = null
    var active: Boolean? = null
    /**
     * From here on, nullable fields start as an empty string or false rather than null.
     */
    var mobile: String? = ""
    var address: String? = ""
    var position: String? = ""
    var remark: String? = ""
    var description: String? = ""
    var deleted: Boolean? = false
    var extra: String? = ""
}
