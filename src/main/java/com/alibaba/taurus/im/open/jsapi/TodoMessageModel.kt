/*
 * Serializable holder for a message text, a real name and a list of user ids, with a one-line text
 * form for logging.
 */
package com.alibaba.taurus.im.open.jsapi

import java.io.Serializable

class TodoMessageModel : Serializable {
    var message = ""
    var realName = ""
    val userIds = ArrayList<String>()

    /**
     * Parts are joined with no separator between message and realName, and each id is followed by
     * two spaces; ids a, b end the string with "  userID: a  b  ".
     */
    override fun toString(): String {
        var string =
            "message: $message" +
                    "realName: $realName" +
                    "  userID: "
        val ids = userIds.size
        for (i in 0 until ids) {
            string = string + userIds[i] + "  "
        }
        return string
    }
}
