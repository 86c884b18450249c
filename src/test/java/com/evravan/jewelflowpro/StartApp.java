/*
 * Opens MainActivity from the splash step and waits until homeScreenPopups is set. It then pauses
 * further before walking and drawing the window's decor view. The printed texts and the picture
 * therefore come from the same root after that pause.
 */
package com.evravan.jewelflowpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric against the server given by -Dserver (see README): prints the
 * main screen's texts and writes a picture of it to target/start-app/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = AppTest.open(MainActivity.class, AppTest.splashToMain());
        AppTest.waitFor(() -> main.homeScreenPopups != null);
        // 100 rounds of idleFor(10), each with a 10 ms real sleep, give about one second of wall
        // time for server responses to land.
        for (int i = 0; i < 100; i++) { // images arrive from the server
            AppTest.idleFor(10);
            Thread.sleep(10);
        }
        View root = main.getWindow().getDecorView();
        print(root);
        // Bitmap.createBitmap throws if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-app/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // isShown also checks ancestors, so texts inside hidden containers are skipped even though
        // the walk still descends into them.
        if (view instanceof TextView && view.isShown()) System.out.println("| " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
