package com.alibaba.dinggov.bundle.account.face

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.storage.ISpStorage
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.fastjson.JSON

/**
 * Keeps the face login binding of this device (account, face id and whether the face is kept)
 * and the names shown on the face login screens, in the "face_cache" preferences. Without a
 * StorageService nothing is kept and every read gives null.
 */
object FaceCacheManager {

    private const val KEY_FACE_MODEL = "face_model"
    private const val KEY_LAST_NAME = "face_last_name"
    private const val KEY_USER_NAME = "face_user_name"

    private fun storage(): ISpStorage? =
        BundlePlatform.getService(StorageService::class.java)?.getSpStorage(StorageOption("face_cache"))

    /** The name entered while binding the face. */
    val userName: String?
        get() = storage()?.getString(KEY_USER_NAME, null)

    fun saveUserName(name: String) {
        storage()?.putString(KEY_USER_NAME, name)
    }

    fun saveFaceAccessToken(accountId: String?, faceId: String?, keepId: Boolean) {
        storage()?.putString(KEY_FACE_MODEL, JSON.toJSONString(FaceModel(accountId, faceId, keepId)))
    }

    fun saveFaceBinding(accountId: String?, faceId: String?, keepId: Boolean) {
        saveFaceAccessToken(accountId, faceId, keepId)
    }

    fun getFaceModel(): FaceModel? {
        val json = storage()?.getString(KEY_FACE_MODEL, null)
        return if (json.isNullOrEmpty()) null else JSON.parseObject(json, FaceModel::class.java)
    }

    fun getFaceAccessToken(): FaceModel? = getFaceModel()

    fun clearFaceModel() {
        storage()?.remove(KEY_FACE_MODEL)
    }

    /** The last name of the logged-in user, shown when logging in by face. */
    fun updateLastName(lastName: String?) {
        storage()?.putString(KEY_LAST_NAME, lastName)
    }

    fun getFaceName(): String? = storage()?.getString(KEY_LAST_NAME, null)
}
