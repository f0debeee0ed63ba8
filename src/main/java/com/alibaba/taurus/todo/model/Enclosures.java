/*
 * Describes one attachment file by type, storage ids, name, size and encryption type.
 */
package com.alibaba.taurus.todo.model;

import java.io.Serializable;

public class Enclosures implements Serializable {
    public String fileType;
    public String spaceId;
    public String dentryId;
    public String fileId;
    public String fileName;
    public String fileSize;
    public String encryptionType;
}
