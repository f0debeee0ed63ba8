/*
 * Declares the storage operations for UploadFileInfo records: single and batch inserts, deletes
 * and updates, and lookups that filter by a list of file types and, optionally, by stage.
 */
package com.alibaba.taurus.android.database.metax.dao;

import com.alibaba.taurus.android.database.metax.model.UploadFileInfo;

import java.util.List;

public interface UploadFileDataDao {

    long insert(UploadFileInfo appInfo);

    List<UploadFileInfo> queryByStageAndFileTypes(int stage, List<String> fileTypes);

    List<UploadFileInfo> queryByFileTypes(List<String> fileTypes);

    void insertAll(List<UploadFileInfo> processAlertBeanList);

    void delete(UploadFileInfo processAlertBean);

    void deleteAll(List<UploadFileInfo> list);

    void update(UploadFileInfo appInfo);

}
