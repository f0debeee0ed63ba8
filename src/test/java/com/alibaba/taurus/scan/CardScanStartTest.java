package com.alibaba.taurus.scan;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.BusinessCardActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.taurus.user.kit.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * A scan of a business card from the app's start against the stand-in servers: alice's card is saved as a picture,
 * and bob's scanner (the message tab's menu), its camera held over that picture, opens alice's profile.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScanStartTest extends StandInStart {
    @Test
    public void bobScansAlicesCardAndHerProfileOpens() throws IOException {
        LoginActivity login = start();
        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab mine"));
        // her organization shows on the card once her staff record arrives; the card's taps do nothing before that
        await(() -> find(home.findViewById(R.id.businessCardView), "Local") != null);
        tap(home, find(home.getWindow().getDecorView(), "QR"));
        BusinessCardActivity card = open(BusinessCardActivity.class, home);
        await(() -> card.<android.widget.ImageView>findViewById(R.id.qrcode_iv).getDrawable() != null);
        File file = picture(card.findViewById(R.id.save_iv)); // the part of the card that its save button saves
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        declinePrompts();
        UserProfileActivity profile = open(UserProfileActivity.class, scan(bobsHome, file));
        await(() -> find(profile.findViewById(R.id.header_name), "alice") != null);
        assertNotNull(find(profile.getWindow().getDecorView(), "Add contact"));
    }

    /**
     * The view drawn on white, saved as a PNG file: a picture for the scanner's camera, the view at its middle pixel
     * for pixel on a page of the camera's preview size (640x480) at least, so that the frame shows the code's modules
     * as they are (a code of two-pixel modules, fitted into the preview, now and then lost its finder patterns).
     */
    public static File picture(View view) throws IOException {
        Bitmap picture = Bitmap.createBitmap(Math.max(640, view.getWidth()), Math.max(480, view.getHeight()), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(picture);
        canvas.translate((picture.getWidth() - view.getWidth()) / 2, (picture.getHeight() - view.getHeight()) / 2);
        view.draw(canvas);
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The Message tab's menu opens the scanner, its camera held over the picture. */
    public static TaurusScanActivity scan(HomeActivity home, File picture) {
        System.setProperty("start.scan.image", picture.getPath());
        await(() -> find(home.getWindow().getDecorView(), "⋯") != null);
        tap(home, find(home.getWindow().getDecorView(), "⋯"));
        View item = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing) // a prompt may show after the menu
                .map(dialog -> find(dialog.getWindow().getDecorView(), "Home menu qr scan")).filter(Objects::nonNull).findFirst().get();
        ListView menu = (ListView) item.getParent();
        menu.performItemClick(item, menu.getPositionForView(item), 0);
        return open(TaurusScanActivity.class, home);
    }
}
