package com.alibaba.taurus.docimpl;

/**
 * The viewer activities that documents open in, by kind (WPS for office files, OFD, PDF). The
 * viewer SDKs are not part of this program, so no viewer class is held: each getter answers null,
 * and DocumentServiceImp.canOpen then says that the kind cannot be opened.
 */
public final class DocumentViewerRegister {

    private static final DocumentViewerRegister INSTANCE = new DocumentViewerRegister();

    private DocumentViewerRegister() {
    }

    public static DocumentViewerRegister getInstance() {
        return INSTANCE;
    }

    public Class<?> getWpsViewerClass() {
        return null;
    }

    public Class<?> getOfdViewerClass() {
        return null;
    }

    public Class<?> getPdfViewerClass() {
        return null;
    }
}
