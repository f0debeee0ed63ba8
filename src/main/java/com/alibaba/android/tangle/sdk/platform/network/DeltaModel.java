/*
 * Describes one change to a container: a guid, the change data as payload, a revision number, and
 * storage key and type, plus a cds type and id. Instances make up the delta list of the content
 * model. The public fields can also be set directly.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class DeltaModel {

    public String guid;                     // delta guid
    public String payload;                  // delta data
    /**
     * Starts at 0 when the no-arg constructor is used.
     */
    public long revision = 0L;              // delta revision
    public String storageKey;               // storage key
    public StorageType storageType = StorageType.PAYLOAD;       // storage type
    /**
     * Defaults to 0; the full constructor always overwrites it, with no null fallback because it
     * is a primitive.
     */
    public int cdsType = 0;                 // cds type
    public String cdsId;                    // cds id

    /**
     * public init
     */
    public DeltaModel() {
        super();
    }

    public DeltaModel(String guid,
                      String payload,
                      long revision,
                      String storageKey,
                      StorageType storageType,
                      int cdsType,
                      String cdsId) {
        this.guid = guid;
        this.payload = payload;
        this.revision = revision;
        this.storageKey = storageKey;
        // A null storageType keeps the PAYLOAD default, as in the snapshot request.
        if (storageType != null) {
            this.storageType = storageType;
        }
        this.cdsType = cdsType;
        this.cdsId = cdsId;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getPayload() {
        return this.payload;
    }

    public long getRevision() {
        return this.revision;
    }

    public String getStorageKey() {
        return this.storageKey;
    }

    public StorageType getStorageType() {
        return this.storageType;
    }

    public int getCdsType() {
        return this.cdsType;
    }

    public String getCdsId() {
        return this.cdsId;
    }

    @Override
    public String toString() {
        // Prints every field, including the full payload.
        return "DeltaModel{" +
                "guid=" + guid +
                ",payload=" + payload +
                ",revision=" + revision +
                ",storageKey=" + storageKey +
                ",storageType=" + storageType +
                ",cdsType=" + cdsType +
                ",cdsId=" + cdsId +
                "}";
    }
}
