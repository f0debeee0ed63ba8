package com.alibaba.android.dingtalk.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeEncoderTest {

    @Test
    public void aBarcodeIsDrawnForAsciiAndNoneForTextCode128CannotHold() {
        Bitmap barcode = CodeEncoder.encodeCode128("ORDER-42", 300, 80);
        assertEquals(80, barcode.getHeight());
        assertNull(CodeEncoder.encodeCode128("订单42", 300, 80));
    }
}
