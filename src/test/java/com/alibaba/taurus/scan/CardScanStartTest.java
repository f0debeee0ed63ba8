package com.alibaba.taurus.scan;

import static org.junit.Assert.assertNotNull;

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
        await(() -> find(home.getWindow().getDecorView(), "QR") != null);
        tap(home, find(home.getWindow().getDecorView(), "QR"));
        BusinessCardActivity card = open(BusinessCardActivity.class, home);
        await(() -> card.<android.widget.ImageView>findViewById(R.id.qrcode_iv).getDrawable() != null);
        View saved = card.findViewById(R.id.save_iv); // the part of the card that its save button saves
        Bitmap picture = Bitmap.createBitmap(saved.getWidth(), saved.getHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        saved.draw(new Canvas(picture));
        File file = File.createTempFile("alice-card", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        declinePrompts();
        System.setProperty("start.scan.image", file.getPath());
        await(() -> find(bobsHome.getWindow().getDecorView(), "⋯") != null);
        tap(bobsHome, find(bobsHome.getWindow().getDecorView(), "⋯"));
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Home menu qr scan");
        ListView menu = (ListView) item.getParent();
        menu.performItemClick(item, menu.getPositionForView(item), 0);
        TaurusScanActivity scanner = open(TaurusScanActivity.class, bobsHome);

        UserProfileActivity profile = open(UserProfileActivity.class, scanner);
        await(() -> find(profile.findViewById(R.id.header_name), "alice") != null);
        assertNotNull(find(profile.getWindow().getDecorView(), "Add contact"));
    }
}
