/*
 * Starts the app through TestApp.launch and prints the activity it stopped at and the text of
 * every visible TextView. When the tenzhao.screenshot property names a file, it also draws the
 * window into a PNG there. LaunchScreen and LaunchScreenNative only add the runner and the
 * graphics mode to this class.
 */
package com.elterel.tenzhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * "Start" the app (TestApp.launch: stand-in server, app_servers = 1, launcher activity followed to
 * the main screen), print where it ended and the texts on screen, and (when asked) draw the
 * window into a PNG.
 */
public abstract class ScreenRunner {
    @Test
    public void start() throws Exception {
        Activity current = TestApp.launch();
        // Drains pending main-looper work, so that texts set by posted tasks are on screen before
        // the dump.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("start: reached " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        dump(current.getWindow().getDecorView(), "  ");
        // AppMain clears an empty property, so null here means no screenshot was asked for.
        String out = System.getProperty("tenzhao.screenshot");
        if (out != null) {
            View decor = current.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the decor view must already have
            // been laid out.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File f = new File(out);
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("start: screenshot " + f.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight()
                    + " (" + f.length() + " bytes)");
        }
    }

    private static void dump(View v, String indent) {
        // A hidden view cuts off its whole subtree. Every text prints at the same indent, because
        // the recursion passes the indent on unchanged.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + ": \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
