/*
 * Builds the four request kinds, each bound to the same Pillar instance; the constructor runs the
 * initializer once, so it has run before any request can be created.
 */
package com.melnorix.pillar.business;

import com.melnorix.pillar.Pillar;

public class RequestFactory {

    private Pillar pillar;

    public RequestFactory(Pillar pillar, PillarInitializer pillarInitializer) {

        this.pillar = pillar;
        pillarInitializer.initialize();
    }

    public CipherRequest newCipherRequest() {

        return new CipherRequest(pillar);
    }

    public FoundationRequest newFoundationRequest() {

        return new FoundationRequest(pillar);
    }

    public FlowRequest newFlowRequest() {

        return new FlowRequest(pillar);
    }

    public H5AppRequest newH5AppRequest() {

        return new H5AppRequest(pillar);
    }
}
