/*
 * Tests for the home screen. Offline, it must show the banners bundled with the app inside a
 * looping pager, and a section button must open that section's screen. Online, the banners come
 * from the server and advance by one page every three seconds. The first back press leaves the
 * screen open and the second finishes it. Once the activity is destroyed, the handler that turns
 * the banners must hold no pending message.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void offlineShowsBundledBannersAndSectionButtonOpensItsScreen() {
        TestSupport.offline();
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // three bundled banners, wrapped by two padding pages
        assertEquals(5, pager.getAdapter().getCount());
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.dots_layout);
        assertTrue(dots.getChildAt(1).isSelected());

        // button6 must start the 针灸 screen; next returns it.
        main.findViewById(R.id.button6).performClick();
        next(main, ZhenjiuActivity.class);
    }

    @Test
    public void serverBannersTurnEveryThreeSecondsAndBackTwiceCloses() throws Exception {
        // An ActivityController is kept here, not launch, so the same activity can later be
        // paused, stopped and destroyed.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The server banners arrive asynchronously, and the pager has no adapter until they do.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        int shown = pager.getCurrentItem();
        // Moving the main looper's clock forward exactly 3 s fires one turn, so the current item
        // rises by exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown + 1, pager.getCurrentItem());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // A message with what 0 is still queued after finishing. Only the destroy step below must
        // clear it, and the final assertion checks that it does.
        assertTrue(main.taggletHandler.hasMessages(0));
        home.pause().stop().destroy();
        assertFalse("the closed screen's banners stop turning", main.taggletHandler.hasMessages(0));
    }
}
