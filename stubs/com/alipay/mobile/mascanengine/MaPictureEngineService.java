// Stand-in for the maker's mPaaS MaPictureEngineService: decodes the codes in a picture
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

public interface MaPictureEngineService {
    MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean tryHarder);
}
