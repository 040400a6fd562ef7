/*
 * Tests for the 方药 section, opened from the home screen. They cover the five tabs, the 中药 groups
 * that expand one at a time, paging and drawer picks in the 药对 detail, the 神农 reader stepping past
 * headings, the section search, a detail opened with a catalogue but no item, and offline use with
 * and without a cache. The tab helper taps the tab strip, lets the looper run, and takes the
 * page's RecyclerView from the pager. The visitAll helper walks the first three tabs and their
 * first item's page, then the 神农 list, so that an online pass and an offline pass can be compared
 * as a whole.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.layoutRows;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.shared;
import static com.rennevan.read.classic.TestSupport.tapRow;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.touchRow;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.domain.FangyaoVO;
import com.rennevan.read.classic.ui.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 方药 section from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FangyaoSectionTest {

    /**
     * These are the label and value rows of 桂枝's detail, in order. They are checked after a direct
     * tap and again as the page visitAll records for 中药.
     */
    private static final List<String> GUIZHI = Arrays.asList("药名", "桂枝", "性味", "辛、甘，温", "归经", "心、肺、膀胱经",
            "功能", "发汗解肌，温通经脉", "主治", "风寒感冒，寒凝诸痛", "用量", "3～10克", "忌禁", "阴虚火旺者忌用", "性状", "圆柱形嫩枝，表面红棕色，气清香");

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void fiveTabsAndZhongyaoGroupsOpenOneAtATimeAndAnItemShowsItsRows() throws Exception {
        FangyaoActivity fy = openSection();
        assertEquals(Arrays.asList("中药", "药对", "方剂", "神农", "有感"), texts(fy.findViewById(R.id.tabLayout)));
        RecyclerView list = tab(fy, 0);
        // At first only 解表药 is open: three groups plus its three herbs make 6 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("解表药", "桂枝", "麻黄", "生姜", "清热药", "补虚药"), layoutRows(list));
        // Touching 清热药 at row 4 opens it and closes 解表药, leaving 5 rows. This shows that only one
        // group is open at a time.
        touchRow(list, 4);
        assertEquals(Arrays.asList("解表药", "清热药", "石膏", "知母", "补虚药"), layoutRows(list));
        // Touching row 0 reopens 解表药, so row 1 is 桂枝 again for the tap that follows.
        touchRow(list, 0);
        tapRow(list, 1);
        View content = rowsOf(next(fy, FangyaoZhongyaoDetailActivity.class));
        waitFor(() -> GUIZHI.equals(texts(content)));
    }

    @Test
    public void yaoduiDetailPagesAcrossGroupsPicksFromTheDrawerAndShares() throws Exception {
        FangyaoActivity fy = openSection();
        RecyclerView list = tab(fy, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        tapRow(list, 2);
        FangyaoYaoduiDetailActivity detail = next(fy, FangyaoYaoduiDetailActivity.class);
        View content = rowsOf(detail);
        waitFor(() -> texts(content).contains("桂枝 白芍"));
        detail.findViewById(R.id.next).performClick();
        // Next moves from 桂枝 白芍 into the next pair, 石膏 知母. The whole content list is compared, so
        // any extra or reordered row fails the test.
        waitFor(() -> texts(content).equals(Arrays.asList("石膏 知母", "清热泻火，生津止渴",
                "石膏辛寒清热，知母苦寒滋阴，相须为用。", "气分热盛、烦渴者用之，石膏30克，知母10克。")));
        detail.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.last).performClick();
        waitFor(() -> texts(content).contains("桂枝 白芍"));

        detail.findViewById(R.id.catalogue).performClick();
        RecyclerView menu = (RecyclerView) detail.findViewById(R.id.left_menu);
        // Drawer row 0 is touched first so that row 1 is 麻黄 桂枝 when it is tapped.
        touchRow(menu, 0);
        tapRow(menu, 1);
        waitFor(() -> texts(content).contains("麻黄 桂枝"));
        detail.findViewById(R.id.share).performClick();
        // The share button is clicked on the line before; shared then reads the send intent that
        // the click started.
        Intent send = shared(detail);
        assertEquals("药对", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The share text begins with the pair's name and a link and ends with this section's fy_fy
        // marker.
        assertTrue(text, text.startsWith("麻黄 桂枝 http") && text.endsWith("url=fy_fy"));
    }

    @Test
    public void shennongReaderSkipsHeadingsAndShares() throws Exception {
        FangyaoActivity fy = openSection();
        RecyclerView list = tab(fy, 3);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        tapRow(list, 1); // 上品, a heading
        assertNull(shadowOf(fy).getNextStartedActivity());
        // Row 4 is 大枣. Next from there loads 麻黄, as the following check shows.
        tapRow(list, 4);
        ShengnongDetailActivity reader = next(fy, ShengnongDetailActivity.class);
        WebView web = (WebView) reader.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>大枣</h3>"));
        reader.findViewById(R.id.next).performClick();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>麻黄</h3>"));
        reader.findViewById(R.id.share).performClick();
        Intent send = shared(reader);
        assertEquals("神农", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("麻黄 http") && text.endsWith("url=sn_31"));
        for (int i = 0; i < 4; i++) { // 大枣, 甘草, 人参, then past 上品 to 序录
            reader.findViewById(R.id.last).performClick();
        }
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>序录</h3>"));
        reader.findViewById(R.id.last).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsHerbsPairsAndFormulasAndOpensOneAlone() throws Exception {
        FangyaoActivity fy = openSection();
        fy.findViewById(R.id.right_button).performClick();
        FangyaoSearchActivity search = next(fy, FangyaoSearchActivity.class);
        ((EditText) search.findViewById(R.id.editText)).setText("桂枝");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler);
        // One keyword matches a herb, two pairs and two formulas, so 5 rows appear in that order.
        waitFor(() -> results.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("桂枝", "麻黄 桂枝", "桂枝 白芍", "桂枝汤", "麻黄汤"), layoutRows(results));
        // Row 4 is 麻黄汤, so the formula detail must open.
        tapRow(results, 4);
        FangyaoFangjiDetailActivity detail = next(search, FangyaoFangjiDetailActivity.class);
        View content = rowsOf(detail);
        // 14 texts are seven label and value pairs. Only the first three pairs are checked by
        // value.
        waitFor(() -> texts(content).size() == 14);
        assertEquals(Arrays.asList("方名", "麻黄汤", "组成", "《伤寒论》", "功效", "发汗解表，宣肺平喘"),
                texts(content).subList(0, 6));
        // A detail opened alone from search has no neighbours, so its bottom bar with next and
        // last stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void aCatalogueOpenedWithNoItemWaitsForAPick() {
        // The catalogue holds one group, 解表剂, containing one formula. No item is chosen through
        // the extras, so the screen opens waiting for a pick from the catalogue.
        FangyaoVO formula = new FangyaoVO();
        formula.fyName = "桂枝汤";
        FangyaoVO group = new FangyaoVO();
        group.fyName = "解表剂";
        group.fyChildren = new ArrayList<>(Arrays.asList(formula));
        FangyaoFangjiDetailActivity detail = launch(FangyaoFangjiDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FangyaoFangjiDetailActivity.class)
                        .putExtra("type", 0).putExtra("flag", 1).putExtra("title", "方药 - 方剂")
                        .putExtra("catalogue", new ArrayList<>(Arrays.asList(group))));
        // With nothing chosen, next, last and share must not crash. The check after them requires
        // that none of the three started an activity.
        detail.findViewById(R.id.next).performClick();
        detail.findViewById(R.id.last).performClick();
        detail.findViewById(R.id.share).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void offlineReadsBackCachedCataloguesAndDetails() throws Exception {
        // The first pass runs online. runSaves then writes what it cached before the network is
        // cut, so the second pass must match it list for list.
        List<List<String>> online = visitAll(openSection());
        TestSupport.runSaves();
        TestSupport.offline();
        assertEquals(online, visitAll(openSection()));
        // Index 1 of visitAll's result is the 中药 page for row 1, which is 桂枝.
        assertEquals(GUIZHI, online.get(1));
    }

    @Test
    public void offlineWithNothingCachedShowsEmptyListsAndTellsWhy() throws Exception {
        // Going offline before anything is visited leaves no cache. The 中药 and 神农 lists must both
        // stay empty, and a no-network toast must explain why.
        TestSupport.offline();
        FangyaoActivity fy = openSection();
        RecyclerView list = tab(fy, 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("无网络连接， 请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tab(fy, 3).getAdapter().getItemCount());
    }

    /** The 中药, 药对 and 方剂 lists with their first item's page, and the 神农 list. */
    private static List<List<String>> visitAll(FangyaoActivity fy) throws Exception {
        // The lists come in the order tab list, detail page, three times, then the 神农 list: seven
        // entries in total.
        List<List<String>> seen = new java.util.ArrayList<>();
        Class<?>[] details = {FangyaoZhongyaoDetailActivity.class, FangyaoYaoduiDetailActivity.class,
                FangyaoFangjiDetailActivity.class};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = tab(fy, i);
            // Waiting for more than three rows makes sure row 1 exists and is a loaded item before
            // it is tapped.
            waitFor(() -> list.getAdapter().getItemCount() > 3);
            seen.add(layoutRows(list));
            tapRow(list, 1);
            // details is a Class<?> array, so asSubclass turns each entry into an Activity class
            // for next.
            View content = rowsOf(next(fy, details[i].asSubclass(Activity.class)));
            waitFor(() -> texts(content).size() > 0);
            seen.add(texts(content));
        }
        RecyclerView shennong = tab(fy, 3);
        waitFor(() -> shennong.getAdapter().getItemCount() > 0);
        seen.add(layoutRows(shennong));
        return seen;
    }

    private static FangyaoActivity openSection() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.button7).performClick();
        return next(main, FangyaoActivity.class);
    }

    /** Taps the tab in the tab strip and gives that page's list. */
    private static RecyclerView tab(FangyaoActivity fy, int position) {
        ((ViewGroup) ((ViewGroup) fy.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(position).performClick();
        // Running the main looper lets the tab click switch pages before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) fy.findViewById(R.id.viewPager);
        // The fragment's getView must not be null here, so the page has to be created by the tab
        // switch above.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (RecyclerView) page.getView().findViewById(R.id.recycler);
    }

    private static View rowsOf(Activity detail) {
        // content_layout holds the detail's text rows that texts reads and compares.
        return detail.findViewById(R.id.content_layout);
    }
}
