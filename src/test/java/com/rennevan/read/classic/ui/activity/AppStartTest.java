/*
 * Robolectric tests that open the home screen, tap a button, and check the web screen that
 * follows. Each test first starts the test server, then uses launch and next to move from the home
 * screen to the new activity. The challenge test loads its page, then feeds the share link to the
 * WebView's client so that a share chooser opens and the page stays where it is, and finally
 * checks that the left button closes the screen. The other test checks only which URL loads. The
 * web helper finds the WebView by where it sits in the layout.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.http.ApiConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's web pages (挑战中医, 您来决定); the home screen itself is in MainActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * The WebView is taken as the second child of base_parent_view. If the children of that layout
     * are reordered, both tests fail on this cast.
     */
    private static WebView web(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.base_parent_view)).getChildAt(1);
    }

    @Test
    public void challengeLoadsItsPageAndItsShareLinkOpensTheShareSheet() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button8).performClick();
        TiaozhanzongyiActivity challenge = next(main, TiaozhanzongyiActivity.class);
        WebView web = web(challenge);
        assertEquals(ApiConstant.URL_TIAO_ZHAN_ZHONG_YI, shadowOf(web).getLastLoadedUrl());

        // Calling the client's shouldOverrideUrlLoading with the identification URL acts as if the
        // page had followed that link, without any real page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiConstant.TIAOZHANZHONGYI_IDENTIFICATION_URL);
        Intent chooser = shadowOf(challenge).getNextStartedActivity();
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT, so that intent is
        // taken out before its action and text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ApiConstant.TIAOZHANZHONGYI_SHARE_URL));
        // The last loaded URL is still the challenge page, which shows the link was handled in
        // code and not opened in the WebView.
        assertEquals(ApiConstant.URL_TIAO_ZHAN_ZHONG_YI, shadowOf(web).getLastLoadedUrl());

        // left_button works as the screen's back control, so one tap must finish the activity.
        challenge.findViewById(R.id.left_button).performClick();
        assertTrue(challenge.isFinishing());
    }

    @Test
    public void upToYouLoadsItsPage() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button9).performClick();
        UpToYouActivity upToYou = next(main, UpToYouActivity.class);
        assertEquals(ApiConstant.IT_IS_UP_TO_YOU, shadowOf(web(upToYou)).getLastLoadedUrl());
    }
}
