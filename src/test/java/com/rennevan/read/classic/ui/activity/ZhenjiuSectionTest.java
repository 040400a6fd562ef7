/*
 * Robolectric tests of the 针灸 section, reached by home button6 and checked against data from
 * TestSupport.server(). They cover its tabs, and meridian and acupoint detail pages whose last
 * view is compared pixel for pixel with bundled chart images. They also cover paging by the last
 * and next buttons and the drawer, the share text built from ApiConstant.SHARE_URL, search hits
 * that open different detail screens, and reading the data back after going offline. The helpers
 * section, tab and rows each return only when the expected data is on screen, so tests can chain
 * them directly.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.page;
import static com.rennevan.read.classic.TestSupport.tapRow;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.SecurityCheckUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 针灸 section; also ZhenjiuService offline and ShareHelper's link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, so that the charts can be told apart
public class ZhenjiuSectionTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Each call launches a new home screen, so a call made after going offline builds every screen
     * afresh.
     */
    private static ZhenjiuActivity section() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button6).performClick();
        return next(main, ZhenjiuActivity.class);
    }

    /** The tab's list, once its catalogue has come. */
    private static RecyclerView tab(ZhenjiuActivity zj, int index) throws Exception {
        ViewPager pager = (ViewPager) zj.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        RecyclerView list = (RecyclerView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index)
                .getView().findViewById(R.id.recycler);
        // The tab's catalogue comes from the server, so the list is returned only after it has
        // rows.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The detail's rows, once those of the named entry have come. */
    private static ViewGroup rows(Activity detail, String name) throws Exception {
        ViewGroup content = (ViewGroup) detail.findViewById(R.id.content_layout);
        // Waiting on the entry's name also covers paging, because the same content layout is
        // filled anew when last, next or the drawer loads another entry.
        waitFor(() -> texts(content).contains(name));
        return content;
    }

    /** Whether the detail's chart, its last view, is the meridian's bundled chart. */
    private static boolean chartOf(ViewGroup rows, int meridian) {
        // The chart is the last child of the detail's content layout.
        ImageView chart = (ImageView) rows.getChildAt(rows.getChildCount() - 1);
        // sameAs compares the pixels with the asset ShiSiZhengJingDing/<meridian>.jpg, so meridian
        // 1 means 1.jpg; real pixels come from the NATIVE graphics mode.
        return ((BitmapDrawable) chart.getDrawable()).getBitmap().sameAs(FileUtil.getImageFromAssetsFile(
                rows.getContext(), "ShiSiZhengJingDing/" + meridian + ".jpg"));
    }

    /** A finger's tap on the row: the drawer's meridians open on touch, not on click. */
    private static void touch(RecyclerView list, int position) {
        // tapRow lays the list out first, so the row has a position; the touch then lands 10
        // pixels inside its top-left corner.
        tapRow(list, position);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        // A down and an up event 50 ms apart make a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void meridianShowsRowsAndChartAndWalksByButtonsAndDrawer() throws Exception {
        ZhenjiuActivity zj = section();
        assertEquals(Arrays.asList("经穴", "特定穴", "歌诀", "有感"), texts(zj.findViewById(R.id.tabLayout)));
        RecyclerView list = tab(zj, 0);
        assertEquals(14, list.getAdapter().getItemCount()); // four meridians, all open, and their ten acupoints
        tapRow(list, 0);
        ZhenjiuJingxueDetailActivity detail = next(zj, ZhenjiuJingxueDetailActivity.class);
        ViewGroup rows = rows(detail, "手太阴肺经");
        assertTrue(texts(rows).contains("咳嗽，气喘，咽喉肿痛，胸部胀满，上肢内侧前缘疼痛。"));
        assertTrue(chartOf(rows, 1));
        assertFalse(chartOf(rows, 2));
        // Tapping the chart opens it in a dialog.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.last).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.next).performClick();
        // Next goes from the first meridian to the second, 手阳明大肠经.
        rows(detail, "手阳明大肠经");
        detail.findViewById(R.id.catalogue).performClick();
        tapRow((RecyclerView) detail.findViewById(R.id.left_menu), 2);
        // Drawer row 2 is the third meridian, 足阳明胃经, which uses chart 3.
        assertTrue(chartOf(rows(detail, "足阳明胃经"), 3));
    }

    @Test
    public void acupointShowsItsMeridiansChartAndWalksAcrossMeridians() throws Exception {
        ZhenjiuActivity zj = section();
        // Catalogue row 6 is the acupoint 合谷, which sits on the second meridian and so uses chart
        // 2.
        tapRow(tab(zj, 0), 6);
        ZhenjiuJingxueDetailActivity detail = next(zj, ZhenjiuJingxueDetailActivity.class);
        ViewGroup rows = rows(detail, "合谷");
        assertTrue(texts(rows).contains("配太冲为四关。"));
        assertTrue(chartOf(rows, 2));
        detail.findViewById(R.id.next).performClick();
        rows(detail, "曲池");
        detail.findViewById(R.id.next).performClick();
        // Paging past the last acupoint of one meridian carries on to the next meridian's
        // acupoints, so 天枢 shows chart 3.
        assertTrue(chartOf(rows(detail, "天枢"), 3));
        detail.findViewById(R.id.catalogue).performClick();
        RecyclerView menu = (RecyclerView) detail.findViewById(R.id.left_menu);
        touch(menu, 0); // opens 手太阴肺经's acupoints
        // Once the first meridian is opened, row 1 is its first acupoint, 中府, which uses chart 1.
        tapRow(menu, 1);
        assertTrue(chartOf(rows(detail, "中府"), 1));
    }

    @Test
    public void specialPointPageWalksFromDrawerChoiceAndSharesTheShownEntry() throws Exception {
        ZhenjiuActivity zj = section();
        RecyclerView list = tab(zj, 1);
        // The 特定穴 tab lists three entries.
        assertEquals(Arrays.asList("五输穴", "原穴", "络穴"), texts(list));
        tapRow(list, 0);
        ZhenjiuDetailActivity detail = next(zj, ZhenjiuDetailActivity.class);
        assertTrue(page(detail).contains("<h3>五输穴</h3>"));
        detail.findViewById(R.id.catalogue).performClick();
        tapRow((RecyclerView) detail.findViewById(R.id.left_menu), 2);
        assertTrue(page(detail).contains("<h3>络穴</h3>"));
        // Last from 络穴 goes back one entry, to 原穴.
        detail.findViewById(R.id.last).performClick();
        assertTrue(page(detail).contains("<h3>原穴</h3>"));

        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share subject is the tab's name, and the text is the shown entry's title, a space
        // and its link.
        assertEquals("特定穴", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected link fills SHARE_URL with the encoded id, trimmed, and then the plain id
        // zj_502.
        String link = String.format(ApiConstant.SHARE_URL, SecurityCheckUtil.encode("zj_502").trim(), "zj_502");
        assertEquals("原穴 " + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchListsHitsAndEachOpensItsOwnDetail() throws Exception {
        ZhenjiuActivity zj = section();
        zj.findViewById(R.id.right_button).performClick();
        ZhenjiuSearchActivity search = next(zj, ZhenjiuSearchActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.editText);
        RecyclerView hits = (RecyclerView) search.findViewById(R.id.recycler);
        keyword.setText("合谷");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> hits.getAdapter().getItemCount() > 0);
        // A search matches acupoints and songs alike, so the hits mix both kinds.
        assertEquals(Arrays.asList("列缺", "合谷", "曲池", "四总穴歌", "回阳九针歌"), texts(hits));

        tapRow(hits, 1);
        ZhenjiuJingxueDetailActivity point = next(search, ZhenjiuJingxueDetailActivity.class);
        assertTrue(chartOf(rows(point, "合谷"), 2));
        // An acupoint opened from search hides the bottom bar that holds the paging buttons.
        assertEquals(View.GONE, point.findViewById(R.id.bottomLayout).getVisibility());
        tapRow(hits, 3);
        // A song hit opens the web detail screen and not the acupoint screen.
        assertTrue(page(next(search, ZhenjiuDetailActivity.class)).contains("<h3>四总穴歌</h3>"));

        keyword.setText("手阳明");
        search.findViewById(R.id.search).performClick();
        // A meridian name also matches, and its hit opens the meridian's detail with its chart.
        waitFor(() -> texts(hits).equals(Arrays.asList("手阳明大肠经")));
        tapRow(hits, 0);
        assertTrue(chartOf(rows(next(search, ZhenjiuJingxueDetailActivity.class), "手阳明大肠经"), 2));

        keyword.setText("无此穴");
        search.findViewById(R.id.search).performClick();
        // A keyword with no match shows the empty view and leaves the list with no rows.
        waitFor(() -> search.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, hits.getAdapter().getItemCount());
    }

    @Test
    public void offlineReadsBackTheCatalogueWithItsAcupointsAndBothDetails() throws Exception {
        ZhenjiuActivity zj = section();
        RecyclerView list = tab(zj, 0);
        tapRow(list, 0);
        rows(next(zj, ZhenjiuJingxueDetailActivity.class), "手太阴肺经");
        tapRow(list, 6);
        rows(next(zj, ZhenjiuJingxueDetailActivity.class), "合谷");
        TestSupport.runSaves();

        TestSupport.offline();
        zj = section();
        list = tab(zj, 0);
        // After going offline the catalogue still has its 14 rows.
        assertEquals(14, list.getAdapter().getItemCount());
        tapRow(list, 6);
        assertTrue(texts(rows(next(zj, ZhenjiuJingxueDetailActivity.class), "合谷")).contains("配太冲为四关。"));
        tapRow(list, 0);
        rows(next(zj, ZhenjiuJingxueDetailActivity.class), "手太阴肺经");
    }
}
