/*
 * Robolectric tests that start at the home screen, enter a section and switch to its last page,
 * then check that page against the data served by TestSupport.server(). The page's first tab holds
 * article cards, with detail pages, sharing, comments behind a login round trip, and avatars in
 * reused comment rows. Its second tab holds books, with chapter pages paged by buttons and a
 * drawer. lastTab must run before next(section, ...) is used, because it stores the opened section
 * in the shared field. loadedList and books return only after their lists hold rows, so later
 * reads and taps never see an empty list.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.tapRow;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.CommentService;
import com.rennevan.read.classic.service.UserService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpParams;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 有感 articles, comments and 资料 books in the last tab of every section. */
@RunWith(RobolectricTestRunner.class)
public class YouganZiliaoTest {

    /** The section screen that lastTab opened. */
    private Activity section;

    /**
     * Runs before each test, so each one starts its screens against a server set up afresh.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /** Opens the section from the home screen and goes to its last tab (精品 | 资料). */
    private TabHost lastTab(MainActivity main, int button, Class<? extends Activity> cls) {
        // The started section is kept in the field because the article and book screens are later
        // taken from it with next(section, ...).
        main.findViewById(button).performClick();
        section = next(main, cls);
        ViewPager pager = (ViewPager) section.findViewById(R.id.viewPager);
        // The last page is the adapter's count minus one; with three pages the pager goes to index
        // 2.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        // Idling the main looper lets the pager create the selected fragment, so getView below
        // returns its inflated root and not null.
        shadowOf(Looper.getMainLooper()).idle();
        // The last page's fragment must have a TabHost as its root view, or this cast fails.
        return (TabHost) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(last).getView();
    }

    /**
     * Waits for rows and then lays the list out by hand, because the tests read and tap rows
     * through their view holders.
     */
    private static RecyclerView loadedList(View parent) throws Exception {
        // The null check is needed because the recycler may not be inflated yet when polling
        // starts.
        waitFor(() -> {
            RecyclerView list = (RecyclerView) parent.findViewById(R.id.recycler);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = (RecyclerView) parent.findViewById(R.id.recycler);
        // A fixed 1080 by 20000 pixel size gives these short lists room to bind every row, so
        // findViewHolderForAdapterPosition finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The 资料 tab (Robolectric's TabHost shadow leaves its indicators without tap listeners). */
    private static GridView books(TabHost host) throws Exception {
        host.setCurrentTab(1);
        // Idling after the tab switch lets the tab's content be built before the wait looks for
        // its grid.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            GridView grid = (GridView) host.findViewById(R.id.storeMarketGV);
            return grid != null && grid.getAdapter().getCount() > 0;
        });
        return (GridView) host.findViewById(R.id.storeMarketGV);
    }

    private static void tapBook(GridView grid, int position) {
        // The grid is never laid out, so the clicked view is built straight from the adapter, and
        // the position is also passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String sharedText(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each share can be read only
        // once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is read from
        // that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String webUrl(Activity activity) {
        // Reads the URL the detail page's WebView last loaded, as recorded by Robolectric's
        // shadow.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void jingpinShowsArticleCardsThatOpenTheArticleAndShareIt() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Home button2 opens ShanghanlunActivity, whose last page is a tab host with the article
        // list as its first tab.
        RecyclerView list = loadedList(lastTab(main, R.id.button2, ShanghanlunActivity.class));
        // pinned first, marked; each card with image, title and summary
        assertEquals(Arrays.asList("桂枝汤为群方之首", "一首桂枝汤，调和营卫，变化无穷。", "置顶", "小柴胡汤的和解之道",
                "往来寒热，胸胁苦满，和解少阳。"), texts(list));
        // The second card's image is loaded after binding, so the test waits until it has a
        // drawable.
        ImageView image = (ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);

        tapRow(list, 1);
        YouganDetailActivity detail = next(section, YouganDetailActivity.class);
        assertTrue(webUrl(detail).endsWith("/doctor/web/temp/4.html"));
        // The share button in the bottom bar must send the article title, a space and the loaded
        // page URL.
        detail.findViewById(R.id.layout1).findViewById(R.id.send).performClick();
        assertEquals("小柴胡汤的和解之道 " + webUrl(detail), sharedText(detail));

        // a banner on the home screen opens the same screen: the first page shows the last banner
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
        // The home banners arrive after launch, so the pager has no adapter until they load.
        waitFor(() -> banners.getAdapter() != null);
        banners.getChildAt(0).performClick();
        assertTrue(webUrl(next(main, YouganDetailActivity.class)).endsWith("/doctor/web/temp/7.html"));
    }

    @Test
    public void commentAsksForLoginThenSendsAndListsTheComments() throws Exception {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = loadedList(lastTab(main, R.id.button2, ShanghanlunActivity.class));
        tapRow(list, 0);
        YouganDetailActivity detail = next(section, YouganDetailActivity.class);
        View hint = detail.findViewById(R.id.layout1).findViewById(R.id.comment);
        View input = detail.findViewById(R.id.layout2);

        hint.performClick();
        // Peeking leaves the login intent in place, so next(detail, LoginActivity.class) can still
        // start that screen.
        Intent toLogin = shadowOf(detail).peekNextStartedActivityForResult().intent;
        // The login is started with a type extra of 5.
        assertEquals(5, toLogin.getIntExtra("type", -1));
        LoginActivity login = next(detail, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // Login finishes only after the server replies, so the test waits for the screen to
        // finish.
        waitFor(login::isFinishing);
        // Robolectric does not pass results between activities by itself, so login's result code
        // and intent are handed back to the detail screen by hand.
        shadowOf(detail).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        hint.performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        EditText comment = (EditText) input.findViewById(R.id.comment);
        // A comment of only spaces must not be sent; nothing is started, and the input bar stays
        // in place.
        comment.setText("  ");
        input.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).peekNextStartedActivity());

        comment.setText("和解少阳，受教了。");
        input.findViewById(R.id.send).performClick();
        // A real comment is sent, and the detail screen then opens the comment list, which this
        // wait detects.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(View.GONE, input.getVisibility());
        CommentListActivity comments = next(detail, CommentListActivity.class);
        RecyclerView rows = loadedList(comments.getWindow().getDecorView());
        List<String> shown = texts(rows);
        assertEquals("和解少阳，受教了。", shown.get(0));
        // The second text in the first row is the time, as a four-digit year followed by two-digit
        // month, day, hour, minute and second fields.
        assertTrue(shown.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ImageView avatar = (ImageView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        // The avatar starts as the default head picture and counts as loaded once its drawable
        // comes from any other resource.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.pic_head_sculpture);

        // the toolbar's 评论 opens the same list
        detail.findViewById(R.id.right_text).performClick();
        // The first card is article 3, so its comment list is opened with yId "3".
        assertEquals("3", next(detail, CommentListActivity.class).getIntent().getStringExtra("yId"));
    }

    @Test
    public void aCommenterWithoutAPictureGetsTheDefaultAvatarInARowThatShowedAnother() throws Exception {
        // A one-slot array lets the callback hand the new user back to the test.
        UserVO[] plain = {null};
        HttpParams user = new HttpParams();
        user.put("mobile", "13914000009");
        user.put("password", "pw");
        user.put("captcha", "1");
        // Signs up a fresh user, who has no picture, through the same service the app uses.
        UserService.getInstance().signup(user, new HttpResponseHandler<UserVO>() {
            @Override
            public void onSuccess(UserVO vo) {
                plain[0] = vo;
            }
        });
        waitFor(() -> plain[0] != null);
        // Posts twenty comments on article 2, the first ten by the new user and the last ten by
        // user "1".
        for (int i = 0; i < 20; i++) {
            HttpParams comment = new HttpParams();
            comment.put("arId", "2");
            comment.put("sysUserId", i < 10 ? plain[0].sysUserId : "1");
            comment.put("content", "第" + i + "条");
            int[] sent = {0};
            CommentService.getInstance().sendComment(comment, new HttpResponseHandler() {
                @Override
                public void onFinish() {
                    sent[0]++;
                }
            });
            // Each send waits for its onFinish before the next one starts, so the comments are
            // stored in send order.
            waitFor(() -> sent[0] > 0);
        }
        CommentListActivity comments = launch(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("yId", "2"));
        RecyclerView rows = (RecyclerView) comments.findViewById(R.id.recycler);
        // the newest ten, by the user with a picture, fill the screen first
        waitFor(() -> rows.getAdapter().getItemCount() == 20 && rows.getChildCount() > 0 && defaultAvatars(rows) == 0);
        // Scrolls 50 pixels at a time until row 19 is bound, so the rows now on screen are mostly
        // reused ones that showed a picture before.
        while (rows.findViewHolderForAdapterPosition(19) == null) {
            rows.scrollBy(0, 50);
        }
        // Each attached row must now show the default avatar, because every row near the end
        // belongs to the user without a picture.
        assertEquals(rows.getChildCount(), defaultAvatars(rows));
    }

    /**
     * Counts the attached rows whose avatar drawable was created from the pic_head_sculpture
     * resource.
     */
    private static int defaultAvatars(RecyclerView rows) {
        int count = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            Drawable avatar = ((ImageView) rows.getChildAt(i).findViewById(R.id.image)).getDrawable();
            if (shadowOf(avatar).getCreatedFromResId() == R.drawable.pic_head_sculpture) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void jinkuiChapterPagesWithDrawerPagingAndAWorkingShareLink() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Home button1 opens InternalCanonActivity, and the first book in its 资料 grid opens
        // JinKuiActivity.
        GridView grid = books(lastTab(main, R.id.button1, InternalCanonActivity.class));
        tapBook(grid, 0);
        JinKuiActivity jinkui = next(section, JinKuiActivity.class);
        TabHost tabs = (TabHost) jinkui.findViewById(android.R.id.tabhost);
        assertEquals(Arrays.asList("脏腑经络先后病脉证第一", "痉湿暍病脉证治第二", "百合狐惑阴阳毒病脉证治第三"),
                texts(loadedList(tabs)));
        // The second tab of the chapter screen lists the formulas of those chapters.
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fangji = loadedList(tabs);
        assertEquals(Arrays.asList("栝楼桂枝汤", "麻黄加术汤", "百合地黄汤"), texts(fangji));

        tapRow(fangji, 0);
        JinKuiYaoLueDetailActivity page = next(jinkui, JinKuiYaoLueDetailActivity.class);
        // The three formulas map to pages jklv_4, jklv_5 and jklv_6, so the first opens at jklv_4.
        assertTrue(webUrl(page).endsWith("&url=jklv_4"));
        page.findViewById(R.id.last).performClick();
        // Going back from the first page stays on that page and shows a toast.
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.next).performClick();
        assertTrue(webUrl(page).endsWith("&url=jklv_5"));

        page.findViewById(R.id.catalogue).performClick();
        DrawerLayout drawer = (DrawerLayout) page.findViewById(R.id.drawerLayout);
        RecyclerView menu = (RecyclerView) page.findViewById(R.id.left_menu);
        // Advances the clock 16 ms at a time, 640 ms in all, calling computeScroll each step so
        // the drawer's opening slide can finish.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(menu));
        // Drawer row 2 is the third formula, so the page jumps straight to jklv_6, the last one,
        // where next only shows a toast.
        tapRow(menu, 2);
        assertTrue(webUrl(page).endsWith("&url=jklv_6"));
        page.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.share).performClick();
        String shared = sharedText(page);
        assertTrue(shared, shared.startsWith("百合地黄汤 http") && shared.endsWith("&url=jklv_6"));
        // Opens the URL after the first space of the shared text and checks that the page it
        // returns names the formula.
        try (InputStream in = new URL(shared.substring(shared.indexOf(' ') + 1)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("百合地黄汤"));
        }
    }

    @Test
    public void anotherBookOpensItsChapters() throws Exception {
        MainActivity main = launch(MainActivity.class);
        GridView grid = books(lastTab(main, R.id.button2, ShanghanlunActivity.class));
        // The second book's cover shows its title as one text per character.
        assertEquals(Arrays.asList("注", "解", "伤", "寒", "论"), texts(grid.getAdapter().getView(1, null, grid)));
        tapBook(grid, 1);
        BcontentActivity book = next(section, BcontentActivity.class);
        assertTrue(texts(book.findViewById(R.id.toolbar)).contains("注解伤寒论"));
        RecyclerView chapters = loadedList(book.getWindow().getDecorView());
        assertEquals(Arrays.asList("卷一 辨脉法", "卷二 伤寒例"), texts(chapters));
        tapRow(chapters, 1);
        // Both books use the same chapter page screen, and the second chapter of this book loads
        // jklv_10.
        assertTrue(webUrl(next(book, JinKuiYaoLueDetailActivity.class)).endsWith("&url=jklv_10"));
    }
}
