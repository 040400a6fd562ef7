/*
 * Robolectric tests of the 伤寒论 section, entered from the home screen's button2 into
 * ShanghanlunActivity and its five tabs. From the tabs they open the 原文 web reader with its drawer
 * and paging, the 398条 range reader, the 方剂 and 药味 detail lists, and the search screen. They check
 * the rows shown, the titles, the last/next toasts and the shared link text. Other checks cover
 * readers opened without a chosen entry, blank and unmatched searches, and cached reading offline.
 * The offline tests depend on order: the content is loaded online, TestSupport.runSaves runs, and
 * only then is TestSupport.offline called before reopening.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.layoutRows;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.page;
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
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.domain.JinkuiYaolueVO;
import com.rennevan.read.classic.domain.Shanghanlun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 伤寒论 section, from the home screen's button through its tabs, details and search. */
@RunWith(RobolectricTestRunner.class)
public class ShanghanlunSectionTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so every request in these tests starts from
        // TestSupport.server().
        TestSupport.server();
    }

    private static ShanghanlunActivity open() {
        MainActivity main = launch(MainActivity.class);
        // Reached through button2, where the 内经 section uses button1.
        main.findViewById(R.id.button2).performClick();
        return next(main, ShanghanlunActivity.class);
    }

    /** The list of the tab at index, once it shows rows. */
    private static RecyclerView tab(ShanghanlunActivity screen, int index) throws Exception {
        // This is the support library ViewPager, unlike the widget one used by the 内经 screen.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The test reads the view of the fragment getItem returns, so it depends on getItem giving
        // back the page the pager shows.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler);
        // Returns only once rows exist; for a tab that stays empty, offlineWithNothingCachedSaysSo
        // reads the adapter directly instead.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView list(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Returns the same screen, so a search can be chained onto next or launch.
     */
    private static ShanghanlunSearchActivity search(ShanghanlunSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.editText)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
        return screen;
    }

    @Test
    public void sectionButtonOpensFiveTabs() {
        ShanghanlunActivity screen = open();
        assertEquals("伤寒论", title(screen));
        assertEquals(Arrays.asList("原文", "398条", "方剂", "药味", "有感"), texts(screen.findViewById(R.id.tabLayout)));
    }

    @Test
    public void yuanwenChapterShowsItsPageWithDrawerPagingAndShare() throws Exception {
        ShanghanlunActivity screen = open();
        RecyclerView chapters = tab(screen, 0);
        assertEquals(Arrays.asList("辨脉法第一", "平脉法第二", "伤寒例第三", "辨痉湿暍脉证第四", "辨太阳病脉证并治上第五"),
                layoutRows(chapters));
        // Row 1 is 平脉法第二; the reader's page title must name it.
        tapRow(chapters, 1);
        ShanghanlunYuanwenDetailActivity detail = next(screen, ShanghanlunYuanwenDetailActivity.class);
        assertEquals("伤寒论 - 原文", title(detail));
        assertTrue(page(detail).contains("<title>平脉法第二</title>"));

        detail.findViewById(R.id.catalogue).performClick();
        RecyclerView menu = list(detail, R.id.left_menu);
        // Drawer row 4 is the last chapter, 第五, so next then gives the last-page toast and last
        // goes back to 第四.
        tapRow(menu, 4);
        assertTrue(page(detail).contains("<title>辨太阳病脉证并治上第五</title>"));
        detail.findViewById(R.id.next).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.last).performClick();
        assertTrue(page(detail).contains("<title>辨痉湿暍脉证第四</title>"));

        // the link shares the chapter shown, not the one first opened
        detail.findViewById(R.id.share).performClick();
        Intent send = shared(detail);
        assertEquals("原文", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the shown chapter's name and a space, and its link ends with that
        // chapter's url parameter.
        assertTrue(text, text.startsWith("辨痉湿暍脉证第四 ") && text.endsWith("url=shl_4"));
    }

    @Test
    public void tiaowenRangeShowsItsArticlesAndPagesAcrossChapters() throws Exception {
        ShanghanlunActivity screen = open();
        RecyclerView groups = tab(screen, 1);
        // Chapter headers sit at positions 0 and 2, with their ranges under them, so row 5 is
        // 90-127条.
        assertEquals(Arrays.asList("辨太阳病脉证并治上", "1-30条", "辨太阳病脉证并治中", "31-57条", "58-89条", "90-127条"),
                layoutRows(groups).subList(0, 6));
        tapRow(groups, 5);
        ShanghanlunNextDetailActivity detail = next(screen, ShanghanlunNextDetailActivity.class);
        assertEquals("伤寒论 - 398条", title(detail));
        RecyclerView articles = list(detail, R.id.recycler);
        // 38 is the size of that range: 127 - 90 + 1.
        waitFor(() -> articles.getAdapter().getItemCount() == 38);
        assertTrue(layoutRows(articles).get(0).startsWith("第90条"));

        // the last range of 第七 is followed by the first of 第八
        detail.findViewById(R.id.next).performClick();
        // The range 128-145条 holds 145 - 128 + 1 = 18 articles.
        waitFor(() -> articles.getAdapter().getItemCount() == 18);
        assertTrue(layoutRows(articles).get(0).startsWith("第128条"));
        detail.findViewById(R.id.share).performClick();
        String text = shared(detail).getStringExtra(Intent.EXTRA_TEXT);
        // The share text starts with the range name, not a chapter name, and the link names
        // chapter 8.
        assertTrue(text, text.startsWith("128-145条 ") && text.endsWith("url=shl_8"));

        // the drawer lists the same groups: 第一 range of 第六, then nothing before it
        detail.findViewById(R.id.catalogue).performClick();
        RecyclerView menu = list(detail, R.id.left_menu);
        // Touching row 0 opens the first group, so row 1 becomes its range 1-30条, which holds 30
        // articles.
        touchRow(menu, 0);
        tapRow(menu, 1);
        waitFor(() -> articles.getAdapter().getItemCount() == 30);
        assertTrue(layoutRows(articles).get(0).startsWith("第1条　太阳病提纲"));
        detail.findViewById(R.id.last).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fangjiFormulaShowsNameFormAndDosageAboveItsArticles() throws Exception {
        ShanghanlunActivity screen = open();
        RecyclerView groups = tab(screen, 2);
        // The group header 桂枝汤类 is at 0, so tapping row 1 opens 桂枝汤.
        assertEquals(Arrays.asList("桂枝汤类", "桂枝汤", "桂枝加葛根汤", "麻黄汤类"), layoutRows(groups).subList(0, 4));
        tapRow(groups, 1);
        ShanghanlunFangjiDetailActivity detail = next(screen, ShanghanlunFangjiDetailActivity.class);
        assertEquals("伤寒论 - 方剂", title(detail));
        RecyclerView rows = list(detail, R.id.recycler);
        // The adapter has 4 items but yields more texts, because a row can carry several. Index 5
        // is the 服法 text, 6 is the 所在条文 heading, and 7 and 8 are the articles.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        List<String> texts = layoutRows(rows);
        assertEquals(Arrays.asList("方名", "桂枝汤", "组成", "桂枝三两、芍药三两、甘草二两、生姜三两、大枣十二枚", "服法"),
                texts.subList(0, 5));
        assertEquals("所在条文", texts.get(6));
        assertTrue(texts.get(7).startsWith("第12条") && texts.get(8).startsWith("第13条"));
    }

    @Test
    public void yaoweiHerbShowsItsRowsThenFormulasAndOpensOne() throws Exception {
        ShanghanlunActivity screen = open();
        RecyclerView grid = tab(screen, 3);
        // Row 0 is the category header; the herbs follow it.
        assertEquals(Arrays.asList("解表药", "桂枝", "麻黄"), layoutRows(grid).subList(0, 3));
        // the header fills its row, and the herbs stand side by side in the grid of four
        assertEquals(grid.getWidth(), grid.getChildAt(0).getWidth());
        assertEquals(grid.getChildAt(1).getTop(), grid.getChildAt(2).getTop());
        tapRow(grid, 1);
        ShanghanlunYaoweiDetailActivity detail = next(screen, ShanghanlunYaoweiDetailActivity.class);
        // The herb's id reaches the detail activity as the sId int extra.
        assertEquals(2001, detail.getIntent().getIntExtra("sId", -1));
        assertEquals("伤寒论 - 药味", title(detail));
        RecyclerView rows = list(detail, R.id.recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        List<String> texts = layoutRows(rows);
        assertEquals(Arrays.asList("药名", "桂枝", "神农"), texts.subList(0, 3));
        assertTrue(texts.containsAll(Arrays.asList("现代", "性味：", "辛、甘，温", "用量：", "3～10克")));
        // The last four texts are the formulas that use the herb.
        assertEquals(Arrays.asList("桂枝汤", "桂枝加葛根汤", "麻黄汤", "大青龙汤"), texts.subList(texts.size() - 4, texts.size()));

        // Row 3 is a formula, 桂枝加葛根汤. It opens in the formula reader with the caller's title kept,
        // the bottom bar hidden and 3 items instead of 4.
        tapRow(rows, 3);
        ShanghanlunFangjiDetailActivity formula = next(detail, ShanghanlunFangjiDetailActivity.class);
        assertEquals("伤寒论 - 药味", title(formula));
        assertEquals(View.GONE, formula.findViewById(R.id.bottomLayout).getVisibility());
        RecyclerView formulaRows = list(formula, R.id.recycler);
        waitFor(() -> formulaRows.getAdapter().getItemCount() == 3);
        assertEquals("桂枝加葛根汤", layoutRows(formulaRows).get(1));
    }

    @Test
    public void readersOpenedWithNoEntryListPlainTitlesAndWaitForAPick() throws Exception {
        // The catalogue is built by hand and passed with type 0 and no sId or position, so no
        // entry is chosen. Next, last and share must do nothing, and share must start no activity.
        Shanghanlun volume = new Shanghanlun();
        volume.name = "辨太阳病脉证并治上第五";
        volume.shllist = new ArrayList<>(Arrays.asList(new Shanghanlun("桂枝汤", 1, "1", 0, 0)));
        ShanghanlunFangjiDetailActivity detail = launch(ShanghanlunFangjiDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShanghanlunFangjiDetailActivity.class)
                        .putExtra("type", 0).putExtra("title", "伤寒论 - 方剂")
                        .putExtra("catalogue", new ArrayList<>(Arrays.asList(volume))));
        detail.findViewById(R.id.next).performClick();
        detail.findViewById(R.id.last).performClick();
        detail.findViewById(R.id.share).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        RecyclerView menu = list(detail, R.id.left_menu);
        // Touching the volume opens it: its row shows only the volume name, and its one child row
        // shows 桂枝汤.
        touchRow(menu, 0);
        layoutRows(menu);
        assertEquals(Arrays.asList("辨太阳病脉证并治上第五"), texts(menu.getChildAt(0)));
        assertEquals(Arrays.asList("桂枝汤"), texts(menu.getChildAt(1)));

        // A 金匮要略 reader given only a chapter with jId set must also start nothing on share.
        JinkuiYaolueVO chapter = new JinkuiYaolueVO();
        chapter.jId = 1;
        JinKuiYaoLueDetailActivity jinkui = launch(JinKuiYaoLueDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JinKuiYaoLueDetailActivity.class)
                        .putExtra("title", "金匮要略 - 原文").putExtra("catalogue", new ArrayList<>(Arrays.asList(chapter))));
        jinkui.findViewById(R.id.share).performClick();
        assertNull(shadowOf(jinkui).getNextStartedActivity());
    }

    @Test
    public void searchListsEntriesAndArticlesAndOpensEachEntryAlone() throws Exception {
        ShanghanlunActivity screen = open();
        // The right title-bar button opens the section's search.
        screen.findViewById(R.id.right_button).performClick();
        ShanghanlunSearchActivity search = search(next(screen, ShanghanlunSearchActivity.class), "桂枝");
        RecyclerView rows = list(search, R.id.recycler);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        List<String> texts = layoutRows(rows);
        // 结果 heads the chapters and formulas, and 所在条文 heads the matching articles. There are 11
        // texts in all, the last starting 第14条.
        assertEquals(Arrays.asList("结果", "辨太阳病脉证并治上第五", "桂枝汤", "桂枝加葛根汤", "麻黄汤", "大青龙汤", "桂枝",
                "所在条文"), texts.subList(0, 8));
        assertEquals(11, texts.size());
        assertTrue(texts.get(10).startsWith("第14条"));

        // A chapter opened from search is shown alone: no last/next bar, and its drawer is locked
        // closed.
        tapRow(rows, 1);
        ShanghanlunYuanwenDetailActivity chapter = next(search, ShanghanlunYuanwenDetailActivity.class);
        assertTrue(page(chapter).contains("<title>辨太阳病脉证并治上第五</title>"));
        assertEquals(View.GONE, chapter.findViewById(R.id.bottomLayout).getVisibility());
        DrawerLayout drawer = (DrawerLayout) chapter.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(chapter.findViewById(R.id.left_menu)));

        // Each result type opens its own reader: row 2 is the formula 桂枝汤, and row 6 is the herb
        // 桂枝.
        tapRow(rows, 2);
        ShanghanlunFangjiDetailActivity formula = next(search, ShanghanlunFangjiDetailActivity.class);
        RecyclerView formulaRows = list(formula, R.id.recycler);
        waitFor(() -> formulaRows.getAdapter().getItemCount() == 4);
        assertEquals("桂枝汤", layoutRows(formulaRows).get(1));

        tapRow(rows, 6);
        ShanghanlunYaoweiDetailActivity herb = next(search, ShanghanlunYaoweiDetailActivity.class);
        assertEquals("伤寒论 - 药味", title(herb));
        RecyclerView herbRows = list(herb, R.id.recycler);
        waitFor(() -> herbRows.getAdapter().getItemCount() == 6);
        assertEquals("桂枝", layoutRows(herbRows).get(1));
    }

    @Test
    public void blankOrUnmatchedKeywordShowsTheEmptyView() throws Exception {
        ShanghanlunSearchActivity search = search(launch(ShanghanlunSearchActivity.class), "桂枝");
        RecyclerView rows = list(search, R.id.recycler);
        View empty = search.findViewById(R.id.emptyView);
        // A matching search fills the rows first, so the unmatched one is seen to clear them.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        search(search, "没有这味药");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        // The empty view is hidden by hand, so the next wait can only pass if the blank keyword
        // shows it again.
        empty.setVisibility(View.GONE);
        search(search, "  ");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineCataloguesAndDetailsReadBackWhatWasCached() throws Exception {
        ShanghanlunActivity screen = open();
        tab(screen, 0);
        // Range row 4 is 58-89条, which holds 89 - 58 + 1 = 32 articles; row 1 on the 方剂 and 药味
        // tabs opens one formula and one herb.
        tapRow(tab(screen, 1), 4);
        RecyclerView articles = list(next(screen, ShanghanlunNextDetailActivity.class), R.id.recycler);
        tapRow(tab(screen, 2), 1);
        RecyclerView formula = list(next(screen, ShanghanlunFangjiDetailActivity.class), R.id.recycler);
        tapRow(tab(screen, 3), 1);
        RecyclerView herb = list(next(screen, ShanghanlunYaoweiDetailActivity.class), R.id.recycler);
        // All three detail lists must finish loading before runSaves, or their content would not
        // be there to read offline.
        waitFor(() -> articles.getAdapter().getItemCount() == 32 && formula.getAdapter().getItemCount() == 4
                && herb.getAdapter().getItemCount() == 6);
        TestSupport.runSaves();

        TestSupport.offline();
        ShanghanlunActivity offline = open();
        // The cached catalogues have the same counts as online: 5 chapters, 27 rows of groups and
        // ranges, 10 formula rows and 17 herb rows.
        assertEquals(5, tab(offline, 0).getAdapter().getItemCount());
        assertEquals(27, tab(offline, 1).getAdapter().getItemCount());
        assertEquals(10, tab(offline, 2).getAdapter().getItemCount());
        assertEquals(17, tab(offline, 3).getAdapter().getItemCount());

        tapRow(tab(offline, 1), 4);
        RecyclerView cachedArticles = list(next(offline, ShanghanlunNextDetailActivity.class), R.id.recycler);
        waitFor(() -> cachedArticles.getAdapter().getItemCount() == 32);
        assertTrue(layoutRows(cachedArticles).get(0).startsWith("第58条"));
        tapRow(tab(offline, 2), 1);
        RecyclerView cachedFormula = list(next(offline, ShanghanlunFangjiDetailActivity.class), R.id.recycler);
        waitFor(() -> cachedFormula.getAdapter().getItemCount() == 4);
        // Index 8 is the second linked article, 第13条, as it was online.
        assertTrue(layoutRows(cachedFormula).get(8).startsWith("第13条"));
        tapRow(tab(offline, 3), 1);
        RecyclerView cachedHerb = list(next(offline, ShanghanlunYaoweiDetailActivity.class), R.id.recycler);
        waitFor(() -> cachedHerb.getAdapter().getItemCount() == 6);
        List<String> texts = layoutRows(cachedHerb);
        assertEquals("桂枝", texts.get(1));
        assertEquals("大青龙汤", texts.get(texts.size() - 1));
    }

    @Test
    public void offlineWithNothingCachedSaysSo() throws Exception {
        // Offline before anything is loaded, so nothing is cached. tab() cannot be used, since it
        // waits for rows, and the adapter is read directly after idling.
        TestSupport.offline();
        ShanghanlunActivity screen = open();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("无网络连接， 请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
