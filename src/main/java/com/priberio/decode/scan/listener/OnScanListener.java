package com.priberio.decode.scan.listener;

import com.priberio.decode.scan.result.ScanResult;

/**
 * The results of PriberioScanManager: a trace code, a QR or bar code, an error, or a verification in progress.
 */
public interface OnScanListener {
    void onScanPriberio(ScanResult r);

    void onScanQr(ScanResult r);

    void onError(ScanResult r);

    void onAuthenticProgressing(ScanResult r);
}
