/*
 * Its only assertion is the timeout inside NetworkJobsTest.idleUntil, which pumps the main looper
 * until the interval and notice responses have filled their lists. It then prints the SIM texts,
 * slot labels, notices, latest dialog title and latest toast, and renders the decor view to a PNG.
 */
package com.rallerel.promax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import noticeserver.NoticeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (mvn test -Dtest=Launch): launches the app against the notice server stand-in with
 * stubs/notice-data.json, prints what the screen shows once the start-up requests have landed and
 * writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launch {
    @Test
    public void launch() throws Exception {
        // The server must already be answering before the activity is built, because onCreate
        // sends its requests straight away.
        NoticeServer.serve(NoticeServer.read("stubs/notice-data.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NetworkJobsTest.idleUntil(() -> !activity.slotLabels.isEmpty() && !activity.noticeItems.isEmpty());
        // The update check can land after the two lists. The pause and a final idle give its
        // dialog or toast time to appear before they are printed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SIM1 " + activity.simOneNumberView.getText() + ", SIM2 " + activity.simTwoNumberView.getText());
        System.out.println("Slot intervals: " + activity.slotLabels);
        System.out.println("Notices: " + activity.noticeItems);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));
        System.out.println("Toast: " + (ShadowToast.getTextOfLatestToast() == null ? "none" : ShadowToast.getTextOfLatestToast()));
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() produce real pixels, and the size comes from the
        // w411dp-h891dp qualifier; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
