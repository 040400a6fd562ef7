/*
 * Tests for the three book screens, each opened from the home screen by its own button. A test
 * checks the tab titles, then uses firstTab to wait for the first catalogue and lay it out. It
 * then checks that heading rows start nothing, that entry rows open the book's reader, and that
 * the rows are indented by level. Inside the reader it moves with the drawer and the next and last
 * buttons, checks the toasts shown at either end, and reads the share subject and text through
 * shared. The offline test records each catalogue while online, lets the saves run, cuts the
 * network, and expects identical rows when the catalogues are read back.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.layoutRows;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.page;
import static com.rennevan.read.classic.TestSupport.tapRow;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 温病条辨, 四圣心源 and 四小经典 from the home screen, their readers, and their cached catalogues. */
@RunWith(RobolectricTestRunner.class)
public class BooksSectionTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Each call launches a new MainActivity, so the offline loop gets a fresh home screen for
     * every book it opens.
     */
    private static <T extends Activity> T open(int button, Class<T> book) {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(button).performClick();
        return next(main, book);
    }

    /** The first tab's catalogue, once it has rows. */
    private static RecyclerView firstTab(Activity book) throws Exception {
        ViewPager pager = (ViewPager) book.findViewById(R.id.viewPager);
        // This view must already exist. If it does not, page is null and the findViewById on the
        // next line throws.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler);
        // Catalogue rows come from the test server asynchronously, so the test polls until the
        // adapter holds at least one item before tapping.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tapRow(list, 0); // lays the rows out; a heading, or a page that opens (checked by the caller)
        return list;
    }

    /**
     * The title's left margin stands for the row's nesting depth. The row must already be laid
     * out, which firstTab ensures through tapRow; otherwise findViewHolderForAdapterPosition
     * returns null.
     */
    private static int indent(RecyclerView list, int row) {
        View title = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title);
        return ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).leftMargin;
    }

    private static void tap(Activity reader, int button) {
        reader.findViewById(button).performClick();
    }

    private static RecyclerView drawer(Activity reader) {
        return (RecyclerView) reader.findViewById(R.id.left_menu);
    }

    /**
     * Subject and text are joined with " | " so one startsWith and endsWith check covers both. For
     * example, 温病条辨 gives "上篇 | 第二条 …" ending in "url=wbtb_4".
     */
    private static String shared(Activity reader) {
        tap(reader, R.id.share);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void wenbingtiaobianListsItsCatalogueAndItsReaderWalksTheEntriesThatOpen() throws Exception {
        WenbingtiaobianActivity book = open(R.id.button3, WenbingtiaobianActivity.class);
        assertEquals(Arrays.asList("上篇", "下篇", "有感"), texts(book.findViewById(R.id.tabLayout)));
        RecyclerView list = firstTab(book);
        assertNull(shadowOf(book).getNextStartedActivity()); // 卷一 上焦篇 is a heading
        // In this book, row 1 sits deepest, row 2 in the middle and row 0 at the top level.
        assertTrue(indent(list, 1) > indent(list, 2) && indent(list, 2) > indent(list, 0));
        tapRow(list, 2);
        WenbingtiaobianDetailActivity reader = next(book, WenbingtiaobianDetailActivity.class);
        assertTrue(page(reader).contains("九种温病"));

        tapRow(drawer(reader), 4); // 第四条
        assertTrue(page(reader).contains("银翘散"));
        tap(reader, R.id.next); // over the heading 卷二 中焦篇
        assertTrue(page(reader).contains("阳明温病"));
        // The entry reached by the previous tap is the last one, so tapping next again only shows
        // the end-of-book toast.
        tap(reader, R.id.next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // Drawer row 2 is 第一条. The failed last leaves the reader there, so the following next
        // moves to 第二条, which the share subject then confirms.
        tapRow(drawer(reader), 2);
        tap(reader, R.id.last); // only headings before 第一条
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        tap(reader, R.id.next);
        assertTrue(page(reader).contains("始于上焦"));
        String share = shared(reader);
        assertTrue(share, share.startsWith("上篇 | 第二条 ") && share.endsWith("url=wbtb_4"));
    }

    @Test
    public void sishengxinyuanListsItsCatalogueAndItsReaderWalksEveryEntry() throws Exception {
        SishengxinyuanActivity book = open(R.id.button4, SishengxinyuanActivity.class);
        assertEquals(Arrays.asList("上卷", "中卷", "下卷", "有感"), texts(book.findViewById(R.id.tabLayout)));
        // The row-0 tap inside firstTab has already started the reader, so the line after next
        // only picks it up.
        RecyclerView list = firstTab(book); // every row opens, the heading too
        assertTrue(indent(list, 1) > indent(list, 0));
        SishengxinyuanDetailActivity reader = next(book, SishengxinyuanDetailActivity.class);
        assertTrue(page(reader).contains("天人相应"));

        // The reader opens on the first entry, so last cannot move and only shows the toast.
        tap(reader, R.id.last);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        tapRow(drawer(reader), 2); // 五行生克
        assertTrue(page(reader).contains("生克之中"));
        tap(reader, R.id.next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        // After next fails at 五行生克, last steps back one entry to 阴阳变化, as the share subject and
        // its ssxy_2 link show.
        tap(reader, R.id.last);
        assertTrue(page(reader).contains("一气混茫"));
        String share = shared(reader);
        assertTrue(share, share.startsWith("上卷 | 阴阳变化 ") && share.endsWith("url=ssxy_2"));
    }

    @Test
    public void sixiaojingdianListsItsCatalogueAndItsReaderWalksTheEntriesThatOpen() throws Exception {
        SixiaojingdianActivity book = open(R.id.button5, SixiaojingdianActivity.class);
        assertEquals(Arrays.asList("医学三字经", "濒湖脉学", "药性赋", "汤头歌诀", "有感"),
                texts(book.findViewById(R.id.tabLayout)));
        RecyclerView list = firstTab(book);
        assertNull(shadowOf(book).getNextStartedActivity()); // the book's title row is a heading
        assertTrue(indent(list, 1) > indent(list, 0));
        tapRow(list, 2);
        SixiaojingdianDetailActivity reader = next(book, SixiaojingdianDetailActivity.class);
        assertTrue(page(reader).contains("中风的成因"));

        tapRow(drawer(reader), 1); // 医学源流第一
        assertTrue(page(reader).contains("医学自上古"));
        tap(reader, R.id.last); // over the heading
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        String share = shared(reader);
        assertTrue(share, share.startsWith("医学三字经 | 医学源流第一 ") && share.endsWith("url=sxjd_2"));
        // Next from 医学源流第一 goes back to the entry first opened from catalogue row 2. That entry is
        // the last one, so the next tap after it shows the end toast.
        tap(reader, R.id.next);
        assertTrue(page(reader).contains("中风的成因"));
        tap(reader, R.id.next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineEachCatalogueReadsBackWhatWasCached() throws Exception {
        // buttons[i] and books.get(i) belong to the same book, so both arrays must keep the same
        // order.
        int[] buttons = {R.id.button3, R.id.button4, R.id.button5};
        List<Class<? extends Activity>> books = Arrays.asList(WenbingtiaobianActivity.class,
                SishengxinyuanActivity.class, SixiaojingdianActivity.class);
        String[] served = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each catalogue is stored as its list's toString, so the online and offline rows can
            // be compared as plain strings.
            served[i] = layoutRows(firstTab(open(buttons[i], books.get(i)))).toString();
        }
        // The saves are run before going offline, so the second pass can only show rows the first
        // pass stored.
        TestSupport.runSaves();
        TestSupport.offline();
        for (int i = 0; i < 3; i++) {
            assertEquals(served[i], layoutRows(firstTab(open(buttons[i], books.get(i)))).toString());
        }
    }
}
