/*
 * Plain contact record whose four text fields all default to empty strings.
 */
package com.alibaba.taurus.android.database.user.model

class ContactEntity {

    var name:String=""

    var phone:String=""

    var email:String=""

    var avatar:String=""
}
