/*
 * Launches the activity that the manifest marks as the launcher while StubServer runs. It waits
 * until the home pager shows banner images, then draws the whole window into a PNG and prints
 * every visible text. TestSupport.server has to run before the activity is built, because it sets
 * the server address that the app's requests use.
 */
package com.rennevan.read.classic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host here runs it (README): the server stand-in, the manifest's launcher activity under
 * Robolectric with AppContext; writes target/screenshots/start.png and prints the texts on screen.
 * Run: mvn -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the resolved launcher intent, so the test follows whatever the
        // manifest declares; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, which gives the
        // decor view the size the bitmap below is made from.
        Activity main = Robolectric.buildActivity(cls, launcher).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // Banner images arrive from network replies, so the main looper is idled until every page
        // has its drawable.
        TestSupport.waitFor(() -> pager.getAdapter() != null && bannersShown(pager));

        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        for (String text : TestSupport.texts(decor)) {
            System.out.println(text);
        }
    }

    /**
     * True only when there is at least one page and each page has a drawable. Three pages that all
     * have drawables give true; no pages yet gives false. Every child is cast to ImageView.
     */
    private static boolean bannersShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return pager.getChildCount() > 0;
    }
}
