// Stand-in for the maker's mPaaS picture scanner: decodes QR codes, Data Matrix, PDF417 and product barcodes in a bitmap with ZXing
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaPictureEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

public class MaPictureEngineServiceImpl implements MaPictureEngineService {

    @Override
    public MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean tryHarder) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        Result[] found;
        try {
            found = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            return null;
        }
        int n = maxCount > 0 ? Math.min(maxCount, found.length) : found.length;
        MultiMaScanResult out = new MultiMaScanResult();
        out.maScanResults = new MaScanResult[n];
        for (int i = 0; i < n; i++) {
            MaScanResult r = new MaScanResult();
            r.text = found[i].getText();
            r.type = typeOf(found[i].getBarcodeFormat());
            out.maScanResults[i] = r;
        }
        if (n > 0) {
            out.type = out.maScanResults[0].type;
            out.text = out.maScanResults[0].text;
        }
        return out;
    }

    private static MaScanType typeOf(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return MaScanType.QR;
            case DATA_MATRIX:
                return MaScanType.DM;
            case PDF_417:
                return MaScanType.PDF417;
            default:
                return MaScanType.PRODUCT;
        }
    }
}
