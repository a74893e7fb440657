/*
 * Launches main under Robolectric with native graphics and the GPS provider on. It prints the
 * visible views that have an app id or text, indented by depth, and saves the drawn decor view as
 * target/screen-main.png. print walks the tree depth first and skips an invisible view together
 * with its whole subtree.
 */
package elbelia.tnt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches main the way Android does (Robolectric is the host), prints the screen's
 * views with their texts and writes target/screen-main.png. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The device's GPS is on: main shows the status that gpstracking, which it starts, writes.
        Host host = new Host();
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) Host.app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        org.robolectric.android.controller.ActivityController<main> c = host.launch(main.class);
        main m = c.get();
        View root = m.getWindow().getDecorView();
        print(root, 0);
        // Uses the size that layout gave the decor view; createBitmap throws if either side is 0.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // A relative path, so the file lands under the working directory, which is the project
        // root when the test is run by Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen-main.png");
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        // Only ids whose top byte is 0x7f, the package id of the app's own resources, get a name,
        // so framework ids are left out. For example, 0x7f0a0012 >>> 24 gives 0x7f.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (id.length() > 0 || text.length() > 0)
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i), depth + 1);
    }
}
