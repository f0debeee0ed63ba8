/*
 * Holds the face_uid string returned when binding face authentication.
 */
package com.alibaba.taurus.account.core.service.model

class FaceAuthBindResponse {
    var face_uid: String = ""
}
