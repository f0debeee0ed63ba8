package com.alibaba.taurus.docbiz;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.docimpl.DocumentServiceImp;
import com.alibaba.taurus.docinterface.DocumentService;

/**
 * Holds the app's document viewer and, on init, registers it as the DocumentService for the
 * other bundles. Calling init again registers the same viewer again.
 */
public class GDDocumentManager {

    private final DocumentService documentService = new DocumentServiceImp();

    private GDDocumentManager() {
    }

    public static GDDocumentManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        BundlePlatform.registerService(DocumentService.class, documentService);
    }

    public DocumentService getDocumentOpener() {
        return documentService;
    }

    public DocumentService getDocumentService() {
        return documentService;
    }

    private static class Holder {
        private static final GDDocumentManager INSTANCE = new GDDocumentManager();
    }
}
