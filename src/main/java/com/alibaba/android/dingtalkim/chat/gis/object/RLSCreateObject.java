/*
 * Carries the request data for starting a location-share session (conversation id, a location and
 * a preview media id) and copies it into the service model through toModel.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import com.alibaba.android.dingtalkim.chat.gis.idl.model.RLSCreateModel;

public class RLSCreateObject {

    public String cid;
    public RLSLocationObject location;
    public String previewMediaId;

    /**
     * location starts as an empty RLSLocationObject whose fields are all null until set.
     */
    public RLSCreateObject(String conversationId, String previewMediaId) {
        this.cid = conversationId;
        this.location = new RLSLocationObject();
        this.previewMediaId = previewMediaId;
    }

    public RLSCreateModel toModel() {

        RLSCreateModel model = new RLSCreateModel();
        model.cid = this.cid;

        // location is public and may be set to null, in which case the model's location is left
        // unset.
        if (this.location != null) {
            model.location = this.location.toModel();
        }

        model.previewMediaId = this.previewMediaId;

        return model;
    }

}
