/*
 * Robolectric tests that walk the 内经 section from the home screen's button1 into
 * InternalCanonActivity, across its tab strip and pager, and into each tab's list. Some lists sit
 * on a 原文/必背 sub-tab and some stand alone. Rows lead to NeijingDetailActivity, where the catalogue
 * drawer, the last/next buttons and sharing are checked. The helpers stack in one order: open
 * starts the section, list picks the page and sub-tab, and rows settles the list before its texts
 * are read. The offline test depends on call order: it loads the lists online, runs the saves,
 * then goes offline and reopens the section.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.layoutRows;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.page;
import static com.rennevan.read.classic.TestSupport.tapRow;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.touchRow;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.ui.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 内经 section, and the expandable list and header adapter as these screens use them. */
@RunWith(RobolectricTestRunner.class)
public class NeijingSectionTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen's requests start from TestSupport.server() and
        // the expected rows below come from what it serves.
        TestSupport.server();
    }

    /**
     * Enters the way a user does, by clicking button1 on MainActivity; next hands back the
     * InternalCanonActivity that the click started.
     */
    private static InternalCanonActivity open() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button1).performClick();
        return next(main, InternalCanonActivity.class);
    }

    /** The list on tab `page`; in a 原文/必背 pair, on its sub-tab `sub` (0 原文, 1 必背; -1 for tab 3). */
    private static RecyclerView list(InternalCanonActivity a, int page, int sub) throws Exception {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // The page is selected before its fragment is looked up; waitFor is given a condition that
        // holds at once, so it serves only as a settling step here.
        pager.setCurrentItem(page);
        waitFor(() -> true);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        // A negative sub means the page's own view holds the recycler, as on the page with no
        // sub-tabs.
        if (sub >= 0) {
            // Robolectric's TabHost keeps the indicators out of the tab strip: choose the tab by index
            ((TabHost) f.getView()).setCurrentTab(sub);
            // Once the sub-tab changes, the shown list lives in the child fragment placed in
            // android.R.id.tabcontent, not in the TabHost page itself.
            f = f.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        }
        return (RecyclerView) f.getView().findViewById(R.id.recycler);
    }

    /** The rows' texts once the list has settled (animations done). */
    private static List<String> rows(RecyclerView rv) throws Exception {
        // The list is first waited on until it has rows; then one second of main-looper time is
        // idled so item animations finish, and the rows are laid out so texts reads bound views.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layoutRows(rv);
        return texts(rv);
    }

    private static View indicator(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers run rows on the list first.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.indicator);
    }

    /** Runs the drawer's slide: Robolectric does not draw, and drawing is what moves it. */
    private static void settle(DrawerLayout drawer) {
        // Thirty rounds of 20 ms give the slide 600 ms of looper time; each computeScroll call
        // advances the drawer by one step.
        for (int i = 0; i < 30; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void tabsChangePagesAndListsShowEachPart() throws Exception {
        InternalCanonActivity a = open();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals(Arrays.asList("素问", "灵枢", "内经 - 选读", "有感"), texts(strip));
        // each page's list loads before the pager leaves it: a reply that comes after the page is built anew
        // joins the new page's list as well
        assertEquals(Arrays.asList("上古天真论篇第一", "四气调神大论篇第二", "生气通天论篇第三", "阴阳应象大论篇第五"),
                rows(list(a, 0, 0)));
        // Clicking the strip's third tab must move the pager to item 2.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("一难", "二难", "三难"), rows(list(a, 2, -1)));
        pager.setCurrentItem(1); // where a swipe lands
        // The reverse direction: moving the pager must select the matching tab in the strip.
        assertTrue(strip.getChildAt(1).isSelected());

        // 必背: the first group opens on load; opening the other closes it, and a tap closes a group
        RecyclerView bibei = list(a, 1, 1);
        assertEquals(Arrays.asList("针道", "九针十二原第一", "本输第二", "经脉"), rows(bibei));
        // Row 3 is the second group header, 经脉; opening it closes 针道, so 针道's two children drop
        // out and 经脉's child appears.
        touchRow(bibei, 3);
        assertEquals(Arrays.asList("针道", "经脉", "经脉第十"), rows(bibei));
        // After that change, positions 0 and 1 are the two group headers, and only the open one
        // has its indicator selected.
        assertTrue(indicator(bibei, 1).isSelected() && !indicator(bibei, 0).isSelected());
        // 经脉 is now at row 1; touching it again leaves only the two closed headers.
        touchRow(bibei, 1);
        assertEquals(Arrays.asList("针道", "经脉"), rows(bibei));
    }

    @Test
    public void flatChapterShowsItsPageCatalogueFlipAndShare() throws Exception {
        InternalCanonActivity a = open();
        RecyclerView yuanwen = list(a, 0, 0);
        rows(yuanwen);
        tapRow(yuanwen, 1);
        NeijingDetailActivity d = next(a, NeijingDetailActivity.class);
        assertTrue(page(d).contains("四气调神大论篇第二"));
        // The chapter page links the stylesheet from the app's assets.
        assertTrue(page(d).contains("href=\"file:///android_asset/html/global.css\""));

        DrawerLayout drawer = (DrawerLayout) d.findViewById(R.id.drawerLayout);
        RecyclerView menu = (RecyclerView) d.findViewById(R.id.left_menu);
        d.findViewById(R.id.catalogue).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
        assertEquals(Arrays.asList("上古天真论篇第一", "四气调神大论篇第二", "生气通天论篇第三", "阴阳应象大论篇第五"),
                rows(menu));
        // Row 3 is the last chapter; picking it must both close the drawer and load that page.
        tapRow(menu, 3);
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(menu) && page(d).contains("阴阳应象大论篇第五"));
        d.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        // From the last chapter, last goes back exactly one page, to 第三.
        d.findViewById(R.id.last).performClick();
        assertTrue(page(d).contains("生气通天论篇第三"));

        d.findViewById(R.id.share).performClick();
        // The share click starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("原文", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title of the chapter now shown, followed by a link whose url parameter
        // names that chapter.
        assertTrue(text, text.matches("生气通天论篇第三 http\\S+/doctor/link\\?html=\\S+&url=nj_103"));
    }

    @Test
    public void groupedChapterWalksAcrossGroupsAndItsCatalogue() throws Exception {
        InternalCanonActivity a = open();
        // Page 0 with sub-tab 1 is 素问's 必背 list: 养生, its two chapters, then 阴阳 closed.
        RecyclerView bibei = list(a, 0, 1);
        rows(bibei);
        touchRow(bibei, 2);
        NeijingDetailActivity d = next(a, NeijingDetailActivity.class);
        assertTrue(page(d).contains("四气调神大论篇第二"));
        // From 第二, the last chapter of 养生, next moves into the 阴阳 group.
        d.findViewById(R.id.next).performClick();
        assertTrue(page(d).contains("生气通天论篇第三"));
        d.findViewById(R.id.last).performClick();
        d.findViewById(R.id.last).performClick();
        assertTrue(page(d).contains("上古天真论篇第一"));
        d.findViewById(R.id.last).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

        RecyclerView menu = (RecyclerView) d.findViewById(R.id.left_menu);
        d.findViewById(R.id.catalogue).performClick();
        settle((DrawerLayout) d.findViewById(R.id.drawerLayout));
        // The drawer lists only the group headers, both closed.
        assertEquals(Arrays.asList("养生", "阴阳"), rows(menu));
        // Opening 阴阳 puts its two chapters at rows 2 and 3, so row 3 is 阴阳应象大论篇第五.
        touchRow(menu, 1);
        touchRow(menu, 3);
        assertTrue(page(d).contains("阴阳应象大论篇第五"));
        d.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineListsShowTheCacheAndAnUncachedPartSaysNoNetwork() throws Exception {
        InternalCanonActivity online = open();
        // Both sub-lists of page 0 are loaded online before runSaves, so both have something
        // cached for the offline run.
        rows(list(online, 0, 0));
        rows(list(online, 0, 1));
        TestSupport.runSaves();
        TestSupport.offline();

        InternalCanonActivity a = open();
        assertEquals(Arrays.asList("上古天真论篇第一", "四气调神大论篇第二", "生气通天论篇第三", "阴阳应象大论篇第五"),
                rows(list(a, 0, 0)));
        assertEquals(Arrays.asList("养生", "上古天真论篇第一", "四气调神大论篇第二", "阴阳"), rows(list(a, 0, 1)));
        // Page 2 was never opened online, so it has nothing cached.
        RecyclerView uncached = list(a, 2, -1);
        // The main looper is idled instead of calling rows, because rows would wait for items that
        // never arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, uncached.getAdapter().getItemCount());
        assertEquals("无网络连接， 请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
