/*
 * Carries an account id, a face id and a keepId flag; the no-argument constructor leaves all three
 * null.
 */
package com.alibaba.dinggov.bundle.account.face;

public class FaceModel {
    public String accountId;
    public String faceId;
    public Boolean keepId;

    public FaceModel() {
    }

    public FaceModel(String accountId, String faceId, Boolean keepId) {
        this.accountId = accountId;
        this.faceId = faceId;
        this.keepId = keepId;
    }
}
