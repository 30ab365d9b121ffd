/*
 * Launches the app, checks that the title fragment reports mode 1, and saves a picture of the
 * first screen. The window's decor view is measured and laid out at 480 by 800, drawn into an ARGB
 * bitmap, and written to target/start.png as a PNG.
 */
package com.braleria.weightwar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app and saves its first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void startsOnTheWeightPage() throws Exception {
        start();
        assertEquals(1, activity.getTitleFragment().getMode());
        View root = activity.getWindow().getDecorView();
        // Measure and layout must run before draw. Otherwise the views keep a zero size and the
        // bitmap stays blank. EXACTLY fixes the size whatever the window's defaults are.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
