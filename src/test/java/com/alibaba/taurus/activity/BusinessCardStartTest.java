package com.alibaba.taurus.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.taurus.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/**
 * The business card after a login, against the stand-in servers: it shows the QR code of the user's url, and the reset
 * in its menu shows a new one.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardStartTest extends StandInStart {
    @Test
    public void theCardShowsTheCodeOfTheUsersUrlAndItsResetANewOne() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        ARouter.getInstance().build("/setting/business_card.html").navigation(home); // as the mine tab's card opens it
        BusinessCardActivity card = open(BusinessCardActivity.class, home);
        ImageView code = card.findViewById(R.id.qrcode_iv);
        await(() -> code.getDrawable() != null);
        assertTrue(code.getGlobalVisibleRect(new Rect()));
        String url = text(code);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port() + "/action/user/profile?staffId="));

        card.getHeaderActionBar().getChildAt(3).performClick(); // the header's right item opens the card's menu
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupwindow_listview);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> !url.equals(text(code)));
        assertTrue(text(code).startsWith("http://127.0.0.1:" + port() + "/action/user/profile?staffId="));
    }

    /**
     * The text of the QR code that the image shows, read as a scanner sees it on the card: with white around it (the
     * image is the code alone, with a margin of one module, too little for the reader to find it every time), as a
     * code that fills the picture (the reader's search for finder patterns misses about one code in 300 of these).
     */
    public static String text(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight(), margin = width / 4;
        int[] pixels = new int[(width + 2 * margin) * (height + 2 * margin)];
        Arrays.fill(pixels, Color.WHITE);
        bitmap.getPixels(pixels, margin * (width + 2 * margin) + margin, width + 2 * margin, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width + 2 * margin, height + 2 * margin, pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (ReaderException e) {
            throw new AssertionError(e);
        }
    }
}
