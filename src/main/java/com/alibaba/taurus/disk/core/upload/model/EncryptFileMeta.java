/*
 * Serializable counterpart of the EncryptFileMetaEntity database record, describing a source file,
 * its encrypted copy, and their acl and cwk values. create and convert copy the same six fields in
 * opposite directions, so converting a created object back yields an entity with equal values.
 */
package com.alibaba.taurus.disk.core.upload.model;

import com.alibaba.taurus.disk.core.db.EncryptFileMetaEntity;

import java.io.Serializable;

public class EncryptFileMeta implements Serializable{

    public String encryptFileMd5 = "";

    public String sourceFileMd5 = "";

    public String sourceFilePath = "";

    public String encryptFilePath = "";

    public String acl = "";

    public String cwk = "";


    /**
     * Fields are assigned straight from the entity getters, so a null returned there replaces the
     * empty-string default.
     */
    public static EncryptFileMeta create(EncryptFileMetaEntity entity) {
        EncryptFileMeta encryptFileMeta = new EncryptFileMeta();
        encryptFileMeta.encryptFileMd5 = entity.getEncryptFileMd5();
        encryptFileMeta.sourceFileMd5 = entity.getSourceFileMd5();
        encryptFileMeta.sourceFilePath = entity.getSourceFilePath();
        encryptFileMeta.encryptFilePath = entity.getEncryptFilePath();
        encryptFileMeta.acl = entity.getAcl();
        encryptFileMeta.cwk = entity.getCwk();

        return encryptFileMeta;
    }

    /**
     * Builds a new entity on each call; the input object is only read.
     */
    public static EncryptFileMetaEntity convert(EncryptFileMeta encryptFileMeta) {
        EncryptFileMetaEntity entity = new EncryptFileMetaEntity();
        entity.setEncryptFileMd5(encryptFileMeta.encryptFileMd5);
        entity.setSourceFileMd5(encryptFileMeta.sourceFileMd5);
        entity.setSourceFilePath(encryptFileMeta.sourceFilePath);
        entity.setEncryptFilePath(encryptFileMeta.encryptFilePath);
        entity.setAcl(encryptFileMeta.acl);
        entity.setCwk(encryptFileMeta.cwk);
        return entity;
    }
}
